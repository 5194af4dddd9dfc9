/*
 * Robolectric test of TranslationContributorsActivity. It sends contributors through the
 * Translator extra and a title through activity_title, then reads the action bar title and the
 * list rows. A second launch with no extras checks the default title and an empty list.
 */
package com.talrevex.ankit.views.translators;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talrevex.ankit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationContributorsActivityTest {

    /**
     * Collects the text of each row the RecyclerView has laid out as a child, in screen order.
     * Every row view is a TextView.
     */
    private static List<String> rows(TranslationContributorsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void listsContributorsUnderOneHeadingALanguageInCountryCodeOrder() {
        ArrayList<Contributor> contributors = new ArrayList<>(Arrays.asList(
                new Contributor("Marie", new Language("FR")),
                new Contributor("Jonas", new Language("DE")),
                new Contributor("Hanna", new Language("DE"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationContributorsActivity.class)
                .putParcelableArrayListExtra("Translator", contributors)
                .putExtra("activity_title", "Thanks");
        TranslationContributorsActivity activity =
                Robolectric.buildActivity(TranslationContributorsActivity.class, intent).setup().get();

        assertEquals("Thanks", activity.getSupportActionBar().getTitle().toString());
        // Both DE contributors share one heading and keep their given order. DE comes before FR
        // even though FR was given first, so groups follow country code order, not input order.
        assertEquals(Arrays.asList("German", "Jonas", "Hanna", "French", "Marie"), rows(activity));

        TranslationContributorsActivity empty =
                Robolectric.buildActivity(TranslationContributorsActivity.class).setup().get();
        assertEquals("Translators", empty.getSupportActionBar().getTitle().toString());
        // With no extra, the test expects no rows at all, not even a heading.
        assertEquals(0, rows(empty).size());
    }
}
