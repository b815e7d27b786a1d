/*
 * Asks the user for a name and returns the trimmed text to the calling activity as the result
 * extra "username" with RESULT_OK. The label and the input field both use a handwritten font. When
 * the trimmed text is empty, Ok shows a message instead and the screen stays open.
 */
package rockets.thetournamentmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import rockets.thetournamentmanager.R;
import rockets.thetournamentmanager.utils.Typefaces;

public class RegisterUserName extends Activity
{	
	private TextView   		lblInfo;
	private EditText   		edtUserName;
	private Button 	 		btnOk;
	
	// ------------------------------------------------------------------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_username);
		
        lblInfo  	   = (TextView)   	findViewById(R.id.txtInfo);
        edtUserName    = (EditText)     findViewById(R.id.edtUserName);
		btnOk          = (Button)       findViewById(R.id.btnOk);		
		
		lblInfo.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		lblInfo.setTextSize(16);		
		lblInfo.setText(R.string.PrimeraVez);
		
		edtUserName.setTypeface(Typefaces.get(getApplicationContext(), "fonts/BradleyHandITCBold.ttf"));
		edtUserName.setTextSize(25);
		
		// Ok finishes only after validation passes; on failure validaLogicaIU has already shown
		// its message.
		btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// ------------------------------------------------------------
				// validación de lógica de IU
				if (validaLogicaIU()) 
				{
					// retorna a pantalla que llamó
					Intent resultado = new Intent();
					// Trimmed the same way validation trims it, e.g. "  Sam " is returned as
					// "Sam".
					resultado.putExtra("username", edtUserName.getText().toString().trim());
					
					// The result must be set before finish so the caller receives it.
					setResult(RESULT_OK, resultado);
					finish();
				} 
			} // fin de onClick
		});	        
    }

	// ------------------------------------------------------------------------------------------------------------------------------			
	private boolean validaLogicaIU() {
		
		//validaciones lógicas
		boolean blnAllok = true;
		
		// validación 1: el nombre de usuario es diferente de vacio
		String strUserName = edtUserName.getText().toString().trim();
		// Text made only of spaces counts as empty after the trim.
		if(strUserName.length() == 0){
			
			msgGenerico(R.string.msg_falta_nombre_usuario); 
			blnAllok = false;
			return blnAllok;
		}
		
		return blnAllok;
	}	
	
	// ------------------------------------------------------------------------------------------------------------------------------
	public void msgGenerico(int pintIdMsg){
		
		// Shows the given message under the app name; Ok only closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.app_name))
		.setMessage(pintIdMsg)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) 
			{
				// no requiere nada
			}
		}
		) // fin del setPositiveButton
		.show();    	
	}	
	
	// ------------------------------------------------------------------------------------------------------------------------------

}
