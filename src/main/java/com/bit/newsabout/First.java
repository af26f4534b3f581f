/*
 * Runs a one-time form for gender and birth year, saves the answers with a done flag in private
 * shared preferences, and copies the saved values into the AdRequest as ad targeting. On the first
 * run the form replaces the activity's view and false is returned, and the form's button saves the
 * answers, calls moveon, then restarts RSSReaderActivity. Later runs only call moveon and return
 * true.
 */
package com.bit.newsabout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.bit.newsabout.mlb.R;

public class First {

	public static final String PREFS_NAME = "MyPrefsFile";

	private static String[] items = null;
	
	public static boolean checkAndSetPreferences(final Activity context,
			final AdRequest request) {

		final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		// A missing key reads as false, so a fresh install or cleared app data shows the form.
		boolean done = settings.getBoolean("done", false);

		if(!done)
		{
			context.setContentView(R.layout.first);

			populateItems();
			
			ArrayAdapter<String> aa = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, items);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner spin = context.findViewById(com.bit.newsabout.mlb.R.id.spinner_birthyear);
			spin.setAdapter(aa);
			// Index 73 selects items[73], which populateItems fills with 1900+73, so the spinner
			// starts at "1973".
			spin.setSelection(73);
			
			final Button btnGo = context.findViewById(com.bit.newsabout.mlb.R.id.button_go);
			
			btnGo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // We need an Editor object to make preference changes.
		            SharedPreferences.Editor editor = settings.edit();
		            editor.putBoolean("done", true);
		            
		            RadioGroup radioSexGroup = context.findViewById(com.bit.newsabout.mlb.R.id.radioSex);
		            int selectedId = radioSexGroup.getCheckedRadioButtonId();
		            RadioButton radioSexButton = context.findViewById(selectedId);
		            // The checked radio button's label text is what gets stored, and moveon later
		            // compares it with "Male".
		            editor.putString("gender", radioSexButton.getText().toString());
		            
		            Spinner spin = context.findViewById(com.bit.newsabout.mlb.R.id.spinner_birthyear);
		            editor.putString("birthyear", spin.getSelectedItem().toString());
		            
		            // Commit the edits!
		            editor.commit();
		            
		            moveon(settings, request);
		            
					// Starts a fresh activity, which sees "done" set and skips the form, and closes
					// this one so that Back does not return to the form.
					Intent main = new Intent(context, RSSReaderActivity.class);
					context.startActivity(main);
					context.finish();
				}
			});
		}
		else
		{
			moveon(settings, request);
		}
		
		// False tells the caller that the form is showing and that it must stop its own setup.
		return done;
	}

	// Birth years 1900..2007 for the spinner
	private static void populateItems() {
		// The 108 slots hold the years 1900 through 2007, each at index year minus 1900.
		items = new String[108]; 
        for(int i=1900; i<2008; i++) {
        	items[i-1900] = String.valueOf(i);
        }
	}
	
	private static void moveon(final SharedPreferences settings, AdRequest request)
	{
		String gender = settings.getString("gender", "Male");
		// Any stored text other than exactly "Male" yields FEMALE, and with no stored gender the
		// default "Male" applies.
		if(gender.equals("Male"))
		{
			request.setGender(AdRequest.Gender.MALE);
		}
		else
		{
			request.setGender(AdRequest.Gender.FEMALE);
		}
        
        String byear = settings.getString("birthyear", "1974");
        
        // Month and day are fixed at January 1, so a birth year of "1973" becomes "19730101".
        request.setBirthday(byear + "0101");
	}
}
