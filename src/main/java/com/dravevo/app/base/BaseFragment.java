package com.dravevo.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * Every tab page: xUtils lays it out from @ContentView and binds its @ViewInject fields, then
 * initData() and initEven() run; the page is on the event bus while it exists.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It registers in onCreate, not with its view, so events also arrive while the view is
        // destroyed, for example on the back stack.
        BaseBusClient.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and binds the @ViewInject fields of this page.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so initData and initEven can use the bound fields.
        initData();
        initEven();
    }

    @Override
    public void onDestroy() {
        BaseBusClient.get().unregister(this);
        super.onDestroy();
    }

    public abstract void initData();

    public abstract void initEven();
}
