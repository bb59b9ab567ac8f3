/*
 * Runs the app's launch path under Robolectric. A MAIN/LAUNCHER intent starts LoadActivity, and
 * after idleFor(2000) the activity it started is read from its shadow. IndexActivity is then built
 * from that same intent. On its first page the code waits until the list holds rows beyond its
 * headers, then prints the four tab labels and each row's title and price.
 */
package com.nortero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nortero.ui.IndexActivity;
import com.nortero.ui.LoadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Start example: plays the launcher. With the stand-in server up it launches LoadActivity, lets
 * the 2 s splash pass into IndexActivity and prints what the home screen shows.
 * Run: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartExample extends WithStandIn {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
		idleFor(2000);
		// This is null if the splash started nothing; the print below then throws and the test
		// fails.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getShortClassName());

		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		final ListView list = list(page(index, 0).getView());
		// Until the adapter has more items than the list has headers, there is no data row to
		// print.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());

		StringBuilder tabs = new StringBuilder("tabs:");
		for (int id : new int[] { R.id.tv_tab_activity, R.id.tv_tab_groups, R.id.tv_tab_friends, R.id.tv_tab_chat }) {
			tabs.append("  ").append(((RadioButton) index.findViewById(id)).getText());
		}
		System.out.println(tabs);
		ListAdapter adapter = list.getAdapter();
		// The loop starts at the header count because adapter positions include the list's
		// headers, and only the data rows have title and price views.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.price)).getText());
		}
	}
}
