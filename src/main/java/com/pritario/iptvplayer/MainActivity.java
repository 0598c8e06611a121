/*
 * Reads an M3U playlist from the URI carried by the launching intent, lists its channels, and
 * opens a PlayerFragment over the list when one is tapped. The parsed items and the tapped
 * position are kept on the activity, where other code reaches them through getItems and
 * selectedItem. A fullscreen switch is exposed for the same purpose.
 */
package com.pritario.iptvplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	int selectedItem;
	ListView list;
	List<M3UItem> items = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception while opening or reading the playlist shows a toast. Items parsed before
		// the failure are kept and still listed.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
		    getContentResolver().openInputStream(getIntent().getData())))) {
			// Each #EXTINF line gives a name: the text after its first comma, so "#EXTINF:0,News"
			// gives News. The line after it is taken as that item's URL. If there is no comma,
			// indexOf returns -1 and the whole line becomes the name. At end of file the URL is
			// null.
			for (String line; (line = reader.readLine()) != null; )
				if (line.startsWith("#EXTINF"))
					items.add(new M3UItem(line.substring(line.indexOf(',') + 1), reader.readLine()));
		} catch (Exception e) {
			Toast.makeText(this, "Playlist failure!", Toast.LENGTH_SHORT).show();
		}

		list = new ListView(this);
		list.setAdapter(new ListAdapter(this, items, R.layout.list_row_player));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		setSelectedItem(position);
		// Each tap adds a new fragment on top of the content view and puts it on the back stack,
		// so Back returns to the list.
		getFragmentManager().beginTransaction().add(android.R.id.content, new PlayerFragment())
		    .addToBackStack(null).commit();
	}

	public List<M3UItem> getItems() {
		return items;
	}

	public void setSelectedItem(int position) {
		selectedItem = position;
	}

	public void setFullscreen(boolean fullscreen) {
		// Only the fullscreen bit is masked, so all other window flags keep their values.
		getWindow().setFlags(fullscreen ? LayoutParams.FLAG_FULLSCREEN : 0, LayoutParams.FLAG_FULLSCREEN);
	}
}
