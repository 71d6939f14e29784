/*
 * Checks that TestActivity fills its RecyclerView with the users fetched from the sample API, one
 * row each, showing the name, the e-mail and a colour swatch. The test waits for three rows, then
 * compares each row's two TextViews and the swatch background with the expected values in order.
 */
package com.solmedex.dy.kp.st.test;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmedex.dy.kp.st.AppDriver;
import com.solmedex.dy.kp.st.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sample list: users fetched from the sample API, each row with name, e-mail and colour. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void listShowsEachSampleUsersNameEmailAndColour() {
        TestActivity activity = AppDriver.start(TestActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The rows come from an asynchronous fetch, so the test polls until all three are laid
        // out.
        AppDriver.waitFor(() -> list.getChildCount() == 3);

        String[][] expected = {
                {"Ada Lovelace", "ada@ribot.example", "#E91E63"},
                {"Alan Turing", "alan@ribot.example", "#3F51B5"},
                {"Grace Hopper", "grace@ribot.example", "#009688"}};
        for (int i = 0; i < expected.length; i++) {
            // With the list unscrolled, the i-th attached child is the i-th user.
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.text_name)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.text_email)).getText().toString());
            // Both sides are ARGB ints: "#E91E63" parses to 0xFFE91E63, since a six-digit colour
            // gets full alpha.
            assertEquals(Color.parseColor(expected[i][2]),
                    ((ColorDrawable) row.findViewById(R.id.view_hex_color).getBackground()).getColor());
        }
    }
}
