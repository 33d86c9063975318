/*
 * Builds the login screen: a basic custom title with its menu button image replaced, a username
 * field prefilled from the "galsanor_pref" preferences, and click listeners for registering,
 * password recovery and logging in. When launched with the "logged_out" extra set, it also
 * explains that only one device may be logged in at a time. The dialog, saved name and response
 * listener are package-visible fields that the listener classes in this package can reach.
 */
package com.galsanor.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanor.android.common.BaseActivity;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

public class LogInActivity extends BaseActivity {
	/**
	 * Not created here; left null until other code assigns it.
	 */
	ProgressDialog progressDialog;
	String savedUsername;
	/**
	 * Created with the activity instance, before onCreate runs.
	 */
	ResponseCallback responseListener = new LogInResponseListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_log_in);        
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		ImageView imageMenu = (ImageView) findViewById(R.id.btnMenu);
		// Swaps the title layout's menu button image for ic_dummy.
		imageMenu.setImageResource(R.drawable.ic_dummy);
	    String title = getResources().getString(R.string.title_activity_log_in);
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText(title);
	    SharedPreferences pref = this.getSharedPreferences("galsanor_pref", MODE_PRIVATE);
	    // Null when no username was ever saved; then the username field is left empty.
	    savedUsername = pref.getString("username", null);
	    TextView textRegister = (TextView) findViewById(R.id.textRegisterLink);
	    textRegister.setOnClickListener(new RegisterClickListener(this));
	    TextView textForgotPassword = (TextView) findViewById(R.id.textForgotPassoword);
	    textForgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
	    EditText editUsername = (EditText) findViewById(R.id.editTextUsername);
	    EditText editPassword = (EditText) findViewById(R.id.editTextPassword);
	    if(savedUsername != null)
	    	editUsername.setText(savedUsername);
	    Button buttonLogin = (Button) findViewById(R.id.button1);
	    // Receives both input fields and this activity, which is passed in two argument positions.
	    buttonLogin.setOnClickListener(new LogInClickListener(this, editUsername, editPassword,	this));
	    Intent i = this.getIntent();
	    Bundle extras = i.getExtras();
	    // Extras are null when the activity is started without any, so they are checked before
	    // reading "logged_out".
	    if(extras != null && extras.getBoolean("logged_out"))
	    	DialogHelper.showDialog(this, false, "You can be logged in on only one device at a time. To use multiple devices, try going to m.talkhub.example on your browser.");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.log_in, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
}
