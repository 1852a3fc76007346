/*
 * Fills a list with a fixed first row followed by each non-blank, trimmed line of the raw
 * china_city text, read as UTF-8. A tap on the first row only sets result 1. A tap on any other
 * row both posts the city on the default EventBus and returns it to the caller, so a screen may
 * listen either way. Every tap closes the picker.
 */
package com.weltera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.eventbus.GetCityEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * City picker: the first row clears the filter (result 1), a city answers result 2 with the city
 * in "infoId" and is posted as a GetCityEvent.
 */
@EActivity(R.layout.activity_city)
public class OfCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewById(R.id.city_list)
	ListView listView;

	@AfterViews
	void afterViews() {
		// The first row is added before the file is read, so position 0 is always this row and the
		// file's cities start at position 1.
		ArrayList<String> cities = new ArrayList<String>();
		cities.add("全部城市");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.china_city), "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				// Blank or whitespace-only lines are dropped, so they never become rows.
				if (line.trim().length() > 0) {
					cities.add(line.trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			// On a read error the list keeps the first row and any lines already read, and the
			// picker still opens.
			e.printStackTrace();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_text, cities));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			setResult(1);
		} else {
			// The item is the trimmed line itself, since the adapter is built on the same list of
			// strings.
			String city = (String) parent.getItemAtPosition(position);
			EventBus.getDefault().post(new GetCityEvent(city));
			setResult(2, new Intent().putExtra("infoId", city));
		}
		// Both branches end here; leaving with Back instead of a tap keeps the default result,
		// RESULT_CANCELED.
		finish();
	}
}
