/*
 * Shows a form for applying as a decoration member: it loads option lists from the server, fills
 * spinners from them, and posts the chosen values together with the typed name, phone and money.
 * initData resets the fields and starts getData, whose success handler parses five option groups
 * into vectors and attaches the spinners, while its failure handler schedules a retry. Each
 * spinner listener copies its selection into a matching String field, and a village change
 * rebuilds the building spinner through setBuilding from buildingArrayList. submit reads the text
 * fields, checks them, and sends the stored strings while the confirm button stays locked.
 */
package com.dravevo.app.activity.decorate;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseActivity;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseCountTime;
import com.dravevo.app.base.BaseHttpListener;
import com.dravevo.app.base.BaseToast;
import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.model.DecoratesVipModel;
import com.dravevo.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation binds the layout, and each ViewInject field is filled from it
 * before initData reads them; the plain String fields hold the current choice or input that submit
 * sends.
 */
@ContentView(R.layout.activity_decorate_vip)
public class VipActivity extends BaseActivity {
    @ViewInject(R.id.mainToolbar)
    private Toolbar mainToolbar;
    @ViewInject(R.id.nameEditText)
    private AppCompatEditText nameEditText;
    private String truename;
    @ViewInject(R.id.villageSpinner)
    private AppCompatSpinner villageSpinner;
    private Vector<String> villageVector;
    private String village;
    @ViewInject(R.id.unitSpinner)
    private AppCompatSpinner unitSpinner;
    private Vector<String> unitVector;
    private String unit;
    @ViewInject(R.id.houseTypeSpinner)
    private AppCompatSpinner houseTypeSpinner;
    private Vector<String> houseTypeVector;
    private String houseType;
    @ViewInject(R.id.buildingSpinner)
    private AppCompatSpinner buildingSpinner;
    /**
     * Holds only the values whose name equals the current village, rebuilt by setBuilding on each
     * village selection.
     */
    private Vector<String> buildingVector;
    /**
     * Holds every building entry from the response as a map with name and value keys; setBuilding
     * matches name against the selected village.
     */
    private ArrayList<HashMap<String, String>> buildingArrayList;
    private String building;
    @ViewInject(R.id.phoneEditText)
    private AppCompatEditText phoneEditText;
    private String phone;
    @ViewInject(R.id.haveSpinner)
    private AppCompatSpinner haveSpinner;
    /**
     * Gets two fixed entries in getData instead of values from the response.
     */
    private Vector<String> haveVector;
    private String have;
    @ViewInject(R.id.styleSpinner)
    private AppCompatSpinner styleSpinner;
    private Vector<String> styleVector;
    private String style;
    @ViewInject(R.id.moneyEditText)
    private AppCompatEditText moneyEditText;
    private String money;
    @ViewInject(R.id.confirmTextView)
    private AppCompatTextView confirmTextView;

    @Override
    public void initData() {
        // The chained assignment starts every submitted value as an empty string, so submit sends
        // empty text rather than null for any choice never set.
        truename = village = unit = houseType = building = phone = have = style = money = "";
        villageVector = new Vector<>();
        unitVector = new Vector<>();
        houseTypeVector = new Vector<>();
        haveVector = new Vector<>();
        styleVector = new Vector<>();
        buildingVector = new Vector<>();
        buildingArrayList = new ArrayList<>();
        // The phone field is prefilled with the logged-in member's user name, and it can still be
        // edited before submit reads it.
        phoneEditText.setText(BaseApplication.get().getMemberBean().getUserName());
        BaseApplication.get().setFocus(nameEditText);
        setToolbar(mainToolbar, "成为装修会员");
        getData();
    }

    @Override
    public void initEven() {
        confirmTextView.setOnClickListener(view -> submit());
    }

    private void getData() {
        // The success handler runs again after any failed attempt is retried, so it rebuilds all
        // option state from scratch.
        DecoratesVipModel.get().getStyleHouse(new BaseHttpListener() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Clearing first keeps a repeated success from appending the same options
                    // twice.
                    villageVector.clear();
                    unitVector.clear();
                    houseTypeVector.clear();
                    haveVector.clear();
                    styleVector.clear();
                    buildingVector.clear();
                    buildingArrayList.clear();
                    String groupJson;
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    // Each group is read from the datas as a JSON object whose menu key holds an
                    // array; for village, unitNum, housetype and style the array items are plain
                    // strings.
                    groupJson = JsonUtil.getDatasString(baseBean.getDatas(), "village");
                    jsonObject = new JSONObject(groupJson);
                    jsonArray = new JSONArray(jsonObject.getString("menu"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        villageVector.add(jsonArray.getString(i));
                    }
                    groupJson = JsonUtil.getDatasString(baseBean.getDatas(), "unitNum");
                    jsonObject = new JSONObject(groupJson);
                    jsonArray = new JSONArray(jsonObject.getString("menu"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        unitVector.add(jsonArray.getString(i));
                    }
                    groupJson = JsonUtil.getDatasString(baseBean.getDatas(), "housetype");
                    jsonObject = new JSONObject(groupJson);
                    jsonArray = new JSONArray(jsonObject.getString("menu"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        houseTypeVector.add(jsonArray.getString(i));
                    }
                    haveVector.add("有");
                    haveVector.add("无");
                    groupJson = JsonUtil.getDatasString(baseBean.getDatas(), "style");
                    jsonObject = new JSONObject(groupJson);
                    jsonArray = new JSONArray(jsonObject.getString("menu"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        styleVector.add(jsonArray.getString(i));
                    }
                    // Building items are objects instead, each keeping the village it belongs to
                    // under name and its own value under value.
                    groupJson = JsonUtil.getDatasString(baseBean.getDatas(), "building");
                    jsonObject = new JSONObject(groupJson);
                    jsonArray = new JSONArray(jsonObject.getString("menu"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("name", jsonObject.getString("name"));//小区名
                        hashMap.put("value", jsonObject.getString("value"));//楼号值
                        buildingArrayList.add(hashMap);
                    }
                    // Each selection defaults to the first option, or an empty string when its
                    // group is empty, in case no spinner callback follows.
                    village = villageVector.isEmpty() ? "" : villageVector.get(0);
                    unit = unitVector.isEmpty() ? "" : unitVector.get(0);
                    houseType = houseTypeVector.isEmpty() ? "" : houseTypeVector.get(0);
                    style = styleVector.isEmpty() ? "" : styleVector.get(0);
                    // The building default is the first entry overall, whichever village it
                    // belongs to, until setBuilding narrows it to the selected village.
                    building = buildingArrayList.isEmpty() ? "" : buildingArrayList.get(0).get("value");
                    // Adapters are only attached after all five groups parse, so a JSONException
                    // earlier leaves every spinner without new options.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, villageVector);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    villageSpinner.setAdapter(arrayAdapter);
                    villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            village = villageVector.get(i);
                            // The building list depends on the village, so each village selection
                            // refilters it; building values come only from setBuilding after this
                            // point.
                            setBuilding();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, unitVector);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    unitSpinner.setAdapter(arrayAdapter);
                    unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            unit = unitVector.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, houseTypeVector);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    houseTypeSpinner.setAdapter(arrayAdapter);
                    houseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            houseType = houseTypeVector.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, haveVector);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    haveSpinner.setAdapter(arrayAdapter);
                    haveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            have = haveVector.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, styleVector);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    styleSpinner.setAdapter(arrayAdapter);
                    styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            style = styleVector.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (JSONException e) {
                    // A parse error is only printed; no retry follows, unlike the failure path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the request is retried after a two-second countdown, and again on
                // every later failure, so the open form keeps polling until the options load.
                new BaseCountTime(BaseConstant.TIME_REFRESH, BaseConstant.TIME_TICK) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The check stops the retry chain once the activity is destroyed, so no
                        // request or spinner update runs after the screen is gone.
                        if (!isDestroyed()) getData();
                    }
                }.start();
            }
        });
    }

    private void setBuilding() {
        // For example, with entries A→1, B→2 and A→3 and village A, the vector becomes 1 and 3,
        // and building becomes 1.
        buildingVector.clear();
        for (int i = 0; i < buildingArrayList.size(); i++) {
            // The match is an exact string comparison between the entry's name and the village
            // value picked from villageVector.
            if (buildingArrayList.get(i).get("name").equals(village)) {
                buildingVector.add(buildingArrayList.get(i).get("value"));
            }
        }
        // When nothing matches, the spinner adapter is not replaced and building keeps whatever
        // value it held before.
        if (buildingVector.size() != 0) {
            building = buildingVector.get(0);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, buildingVector);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            buildingSpinner.setAdapter(arrayAdapter);
            buildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    building = buildingVector.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    private void submit() {
        BaseApplication.get().hideKeyboard(getActivity());
        // Text fields are read only at submit time, while spinner values were already captured by
        // their listeners.
        truename = nameEditText.getText().toString();
        phone = phoneEditText.getText().toString();
        money = moneyEditText.getText().toString();
        // Submission stops here with a prompt when the name, phone or money is empty.
        if (TextUtils.isEmpty(truename) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(money)) {
            BaseToast.get().show("输入完整数据！");
            return;
        }
        // The button is disabled and relabelled before the request so repeated taps cannot send a
        // second request while one is pending.
        confirmTextView.setEnabled(false);
        confirmTextView.setText("提交中...");
        // The member id is read from the application at submit time, and the argument order here
        // must match decoratesVipAdd's parameters.
        DecoratesVipModel.get().decoratesVipAdd(truename, BaseApplication.get().getMemberBean().getMemberId(),
                village, houseType, building, phone, style, have, unit, money, new BaseHttpListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // The button is restored before the activity finishes, and the form closes
                        // only after a successful response.
                        confirmTextView.setEnabled(true);
                        confirmTextView.setText("确认");
                        BaseToast.get().showSuccess();
                        BaseApplication.get().finish(getActivity());
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the form stays open with its entries intact and the button
                        // usable again, and no message is shown here.
                        confirmTextView.setEnabled(true);
                        confirmTextView.setText("确认");
                    }
                });
    }
}
