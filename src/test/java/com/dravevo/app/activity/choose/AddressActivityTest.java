/*
 * Exercises the address list for a logged-in member. It seeds a second, non-default address, makes
 * it the default, edits the original address through the edit screen and then deletes it. After
 * each step it checks the server's stored record. Row positions matter: the default address is
 * expected in row 0, so after the switch the original address sits in row 1, and that is the row
 * the later edit and delete clicks use.
 */
package com.dravevo.app.activity.choose;

import static com.dravevo.app.activity.main.CartFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.AppTest;
import com.dravevo.app.R;
import com.dravevo.app.activity.mine.AddressEditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressActivityTest extends AppTest {

    @Test
    public void setsDefaultEditsAndDeletes() {
        login("test");
        // A deep copy with a new id, name and a cleared default flag adds a second row without
        // changing the seeded address, which stays default until the click.
        JsonObject other = server.find("addresses", "address_id", "1").deepCopy();
        other.addProperty("address_id", "2");
        other.addProperty("true_name", "王五");
        other.addProperty("is_default", "0");
        server.list("addresses").add(other);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = rows(activity);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        layout(activity);
        rows.getChildAt(1).findViewById(R.id.defaultTextView).performClick();
        // Layout runs inside the wait because rows are bound only on layout; the check passes once
        // the new default has been moved to the top row.
        idleUntil(() -> {
            layout(activity);
            return text(rows.getChildAt(0), R.id.nameTextView).equals("王五");
        });
        assertEquals("0", seed(server, "addresses", "address_id", "1", "is_default"));

        rows.getChildAt(1).findViewById(R.id.editTextView).performClick();
        // The edit screen is built from the intent the list actually started, so it receives the
        // same extras the list put there.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        type(edit, R.id.addressEditText, "体育西路2号");
        edit.findViewById(R.id.saveTextView).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("体育西路2号", seed(server, "addresses", "address_id", "1", "address"));

        rows.getChildAt(1).findViewById(R.id.deleteTextView).performClick();
        // A count of one shows the list reloaded after the delete; the server check below confirms
        // which record went.
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(server.find("addresses", "address_id", "1"));
    }
}
