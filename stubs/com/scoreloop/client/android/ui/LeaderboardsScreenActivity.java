/*
 * Stand-in for the Scoreloop SDK and its online score service, which no registry serves. It keeps
 * the terms status and the submitted scores in memory for the app's run; it is not the real service.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lists the scores submitted in this run, highest first. */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(32, 32, 32, 32);

		TextView title = new TextView(this);
		title.setText("Leaderboard");
		title.setTextSize(24);
		list.addView(title);

		List<Double> scores = new ArrayList<Double>(Session.getCurrentSession().getScores());
		Collections.sort(scores, Collections.reverseOrder());
		for (int i = 0; i < scores.size(); i++) {
			TextView row = new TextView(this);
			row.setText((i + 1) + ".  " + scores.get(i).intValue());
			row.setTextSize(18);
			list.addView(row);
		}

		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}

}
