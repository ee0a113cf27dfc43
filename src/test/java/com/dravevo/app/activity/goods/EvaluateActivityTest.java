/*
 * Tests the review list for goods 1 against the server's evaluates table. `seed` builds the
 * expected texts from the raw rows and a filter, and `shown` reads the texts off the rows that are
 * laid out. Each test taps a tab and waits until the two lists match.
 */
package com.dravevo.app.activity.goods;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.view.MyRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class EvaluateActivityTest extends AppTest {

    /** The texts of the seed's reviews of goods 1 that pass the filter, newest first. */
    private List<String> seed(Predicate<JsonObject> filter) {
        // Each match is put at the front, so the result is the table order reversed.
        List<String> texts = new ArrayList<>();
        for (JsonElement e : server.list("evaluates")) {
            JsonObject review = e.getAsJsonObject();
            if (review.get("geval_goodsid").getAsString().equals("1") && filter.test(review)) {
                texts.add(0, review.get("geval_content").getAsString());
            }
        }
        return texts;
    }

    /**
     * Only attached child rows are read, so a full list matches only if every row is laid out.
     * MyRecyclerView wraps the RecyclerView that holds the rows.
     */
    private List<String> shown(EvaluateActivity activity) {
        layout(activity);
        RecyclerView list = ((MyRecyclerView) activity.findViewById(R.id.mainRecyclerView)).getRecyclerView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.contentTextView)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsTheGoodsReviewsByTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("id", "1");
        EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        List<String> all = seed(r -> true);
        // These size checks make each tab comparison meaningful: at least two reviews, "bad" a
        // non-empty strict subset, and "pictures" non-empty and different from "bad". A tab that
        // left the list unchanged would therefore fail.
        assertTrue(all.size() > 1);
        idleUntil(() -> shown(activity).equals(all));

        // A bad review is one whose geval_scores is "1".
        List<String> bad = seed(r -> r.get("geval_scores").getAsString().equals("1"));
        assertTrue(bad.size() > 0 && bad.size() < all.size());
        activity.findViewById(R.id.badTextView).performClick();
        idleUntil(() -> shown(activity).equals(bad));

        List<String> pictures = seed(r -> r.getAsJsonArray("geval_image").size() > 0);
        assertTrue(pictures.size() > 0 && !pictures.equals(bad));
        activity.findViewById(R.id.imageTextView).performClick();
        idleUntil(() -> shown(activity).equals(pictures));
    }

    @Test
    public void aTabTappedBeforeTheLastOnesAnswerShowsOnlyItsOwnReviews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("id", "1");
        EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        List<String> all = seed(r -> true);
        idleUntil(() -> shown(activity).equals(all));
        // Both tabs are tapped before any idling, so the bad tab's reply is still pending when
        // pictures is chosen. The final list must be the pictures set alone, with nothing from the
        // bad tab's reply.
        activity.findViewById(R.id.badTextView).performClick();
        activity.findViewById(R.id.imageTextView).performClick();
        List<String> pictures = seed(r -> r.getAsJsonArray("geval_image").size() > 0);
        idleUntil(() -> shown(activity).equals(pictures));
    }
}
