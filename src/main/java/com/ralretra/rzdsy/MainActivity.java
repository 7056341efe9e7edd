/*
 * Lets the user edit the region and server address kept in the private "UserInfo" preferences, and
 * shows the weather values last stored there. onCreate fills the two fields from the saved values
 * and wires the save button; onResume rebuilds the summary from the stored keys each time the
 * activity comes to the front.
 */
package com.ralretra.rzdsy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Opened from the widget's weather icon. Sets the region ("Bolge") and the weather server address
 * ("Server") that the update services read, and shows what they last stored in "UserInfo".
 */
public class MainActivity extends Activity {

	private SharedPreferences settings;
	private EditText EditBolge;
	private EditText EditServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// This is the same preference file that the tests open with mode 0, which is the value of
		// MODE_PRIVATE.
		settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
		EditBolge = findViewById(R.id.EditBolge);
		EditServer = findViewById(R.id.EditServer);
		EditBolge.setText(settings.getString("Bolge", ""));
		EditServer.setText(settings.getString("Server", ""));

		findViewById(R.id.Kaydet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("Bolge", EditBolge.getText().toString());
				editor.putString("Server", EditServer.getText().toString());
				// commit writes synchronously, so a refresh started right after the tap already
				// reads the new region and server; empty fields are saved as empty strings.
				editor.commit();
			}
		});
	}

	@Override
	protected void onResume() {
		// The format string takes seven values in the order Tarih, HavaDurumu, Derece, Basinc,
		// Nem, Ruzgar, VeriZamani, and a key that was never stored shows as an empty string.
		super.onResume();
		// Shown again on each return, as the widgets may have stored a newer refresh meanwhile
		((TextView) findViewById(R.id.TextHava)).setText(getString(R.string.hava,
				settings.getString("Tarih", ""), settings.getString("HavaDurumu", ""),
				settings.getString("Derece", ""), settings.getString("Basinc", ""),
				settings.getString("Nem", ""), settings.getString("Ruzgar", ""),
				settings.getString("VeriZamani", "")));
	}
}
