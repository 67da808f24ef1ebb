/*
 * Shows the guitar-choice menu screen. Tapping the electric button opens MainActivity, reordering
 * an existing instance to the front instead of creating a new one; other buttons are only marked
 * selected. The back key is replaced by an exit confirmation. The options menu offers an about
 * dialog and a go-pro dialog that is built on first use and kept for reuse.
 */
package pl.weldevo.guitars;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import pl.weldevo.bestacousticguitarfree.R;

public class MenuActivity extends AppCompatActivity
{

	private AlertDialog goProDialog = null;

	private void showGoProDialog()
	{
		// Created on first use and reused afterwards.
		if (goProDialog == null) {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.go_pro, null);

			Builder builder = new Builder(this);
			builder.setTitle(getString(R.string.go_pro_title));
			builder.setView(dialogView);
			builder.setPositiveButton(getString(R.string.yes),
					(dialog, which)->
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.go_to_market))))
			);
			builder.setNegativeButton(getString(R.string.no), (dialog, which)-> {
			});
			goProDialog = builder.create();
		}
		goProDialog.show();
	}

	@Override
	public void onBackPressed()
	{

		// Back never finishes directly; only the Yes button of this dialog calls finish.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.exit, null);
		Builder builder = new Builder(this);
		builder.setTitle(getString(R.string.exit));
		builder.setView(dialogView);
		builder.setPositiveButton(getString(R.string.yes), (dialog, which)-> finish());
		builder.setNegativeButton(getString(R.string.no), (dialog, which)-> {
		});
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	public void onGuitarChoose(View view)
	{
		// Every chosen button is marked selected, but only electricButton starts an activity.
		view.setSelected(true);
		if (view.getId() == R.id.electricButton)
			startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
			case R.id.about:
				View dialogView = LayoutInflater.from(this).inflate(R.layout.about, null);

				Builder builder = new Builder(this);
				builder.setTitle(getString(R.string.about));
				builder.setView(dialogView);
				builder.setPositiveButton("OK", (dialog, which)-> {
				});
				builder.create().show();
				break;
			case R.id.go_pro:
				showGoProDialog();
				break;
		}
		// Returns true for every item, after the superclass has seen it.
		return true;
	}


}
