/*
 * Builds an edit form at runtime from two serializable UnitDetailsModel extras, "edit" and
 * "gstEdit", inside one LinearLayout. It adds a text input for each editable text or numeric field
 * and a spinner for each editable dropdown field. Each generated view goes into a map from the
 * widget to the request parameter name of its field. A shared map turns dropdown display text back
 * into option ids. The update button starts SaveEditDetails, which reads the widgets' current
 * contents and posts them with the unit id, then shows a success notice or an error dialog.
 */
package com.cymevo.myunitdetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.revamp.profileSettings.unitsManager.unitDetails.UnitDetailsActivity;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUnitDetails extends AppCompatActivity {
    private Activity context;
   /**
    * These lists hold the fields that pass the filters in onCreate, grouped by section and widget
    * kind, before they are handed to the view builders.
    */
   List<LabelData> unitEditLabel;
   List<LabelData> collectEditLabel;
   List<LabelData> gstEditLabel;
   List<LabelData> unitEditLabelDrop;
   List<LabelData> unitGstEditLabelDrop;
   /**
    * Maps each generated spinner to its field's parameter name; SaveEditDetails walks it at send
    * time.
    */
   Map<Spinner,String> spinnerString;
    private LinearLayout linearLayout;
    Map<TextInputEditText,String> editTexts;
    private Button btn_update_unit_details;
    /**
     * Maps dropdown display text to option id across every dropdown built. Because the key is the
     * text, equal texts share one entry and the last put wins. For example, "Yes"->"1" from a unit
     * dropdown is overwritten by "Yes"->"Y" from a GST dropdown.
     */
    Map<String,String> map = new HashMap<>();
    private Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_unit_details_layout);
        MultiThemeController.getInstance().setStatusBarColour(EditUnitDetails.this);
        context=EditUnitDetails.this;
        toolbar = findViewById(R.id.toolbar_edit_unit_data);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearLayout=findViewById(R.id.ll_edit_unit_data);
        btn_update_unit_details=findViewById(R.id.btn_update_unit_details);
        unitEditLabel= new ArrayList<>();
        collectEditLabel= new ArrayList<>();
        gstEditLabel=new ArrayList<>();
        unitEditLabelDrop = new ArrayList<>();
        unitGstEditLabelDrop = new ArrayList<>();
        editTexts=new HashMap<>();
        spinnerString=new HashMap<>();

        Intent intent=getIntent();
        // Both extras are dereferenced without a check, so starting this screen without either one
        // throws NullPointerException.
        final UnitDetailsModel unitDetailsModel=(UnitDetailsModel)intent.getSerializableExtra("edit");
        final UnitDetailsModel gstEditDetailsModel=(UnitDetailsModel)intent.getSerializableExtra("gstEdit");
        String updateUnitDetailsText=getResources().getString(R.string.edit_unit_details);
        // The title template's "*" becomes the block name and "#" the unit number, and every
        // occurrence is replaced. A template "Edit * - #" with block "A" and unit "101" gives
        // "Edit A - 101".
        updateUnitDetailsText=updateUnitDetailsText.replace("*",unitDetailsModel.getBlock_name());
        updateUnitDetailsText=updateUnitDetailsText.replace("#",unitDetailsModel.getRu_num());
        getSupportActionBar().setTitle(updateUnitDetailsText);
        // A field is kept only if is_editable equals exactly "1" and its type is exactly "text" or
        // "numeric". The comparisons are case-sensitive, and a null is_editable throws.
        for(int i=0;i<unitDetailsModel.getLabelData().size();i++){
        if(unitDetailsModel.getLabelData().get(i).is_editable.equals("1")&&(unitDetailsModel.getLabelData().get(i).getField_type().equals("text")||unitDetailsModel.getLabelData().get(i).getField_type().equals("numeric"))){

            unitEditLabel.add(unitDetailsModel.getLabelData().get(i));
         }
        }
        for(int i=0;i<unitDetailsModel.getLabelData().size();i++){
            if(unitDetailsModel.getLabelData().get(i).is_editable.equals("1")&&unitDetailsModel.getLabelData().get(i).getField_type().equals("dropdown")){

                unitEditLabelDrop.add(unitDetailsModel.getLabelData().get(i));
            }
        }
             // The order of these builder calls sets the on-screen order: unit text fields, unit
             // dropdowns, collection gateway text fields, GST text fields, then GST dropdowns.
             createTextView(unitEditLabel);
             createDropDownView(unitEditLabelDrop);
             // The "edit" model must come from the six-argument constructor, since the
             // four-argument one leaves collectionGateway null and size() would throw. Dropdown
             // fields in this list are never shown.
             for(int i=0;i<unitDetailsModel.getCollectionGateway().size();i++){
                 if( unitDetailsModel.getCollectionGateway().get(i).is_editable.equals("1")&&(unitDetailsModel.getCollectionGateway().get(i).getField_type().equals("text")||unitDetailsModel.getCollectionGateway().get(i).getField_type().equals("numeric"))){

                     collectEditLabel.add(unitDetailsModel.getCollectionGateway().get(i));
                 }
             }
             createTextView(collectEditLabel);
        // Only the GST model's label data is read; its ru_id and collectionGateway are not used.
        for(int i=0;i<gstEditDetailsModel.getLabelData().size();i++){
        if(gstEditDetailsModel.getLabelData().get(i).is_editable.equals("1")&&
            (gstEditDetailsModel.getLabelData().get(i).getField_type().equals("text")||
                    gstEditDetailsModel.getLabelData().get(i).getField_type().equals("numeric"))){
            gstEditLabel.add(gstEditDetailsModel.getLabelData().get(i));
           }
        }
        for(int i=0;i<gstEditDetailsModel.getLabelData().size();i++){
        if(gstEditDetailsModel.getLabelData().get(i).is_editable.equals("1")&&
                (gstEditDetailsModel.getLabelData().get(i).getField_type().equals("dropdown"))){
            unitGstEditLabelDrop.add(gstEditDetailsModel.getLabelData().get(i));
            Log.v("states ","states "+gstEditDetailsModel.getLabelData().get(i).getLabel_value());
           }
        }

            createTextView(gstEditLabel);

         createDropDownView(unitGstEditLabelDrop);
         btn_update_unit_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
            // Only the "edit" model's ru_id is sent, and each click starts a new task.
            new SaveEditDetails(unitDetailsModel.getRu_id()).execute();
         }
         });

        //change colour
        ViewGroup vg=findViewById(R.id.coord_edit_unit_details);
        MultiThemeController.getInstance().ChangeColor(vg);
        MultiThemeController.getInstance().setStatusBarColour(EditUnitDetails.this);
    }

    /**
     * For each label, the option texts are collected in order and each text-to-id pair goes into
     * map. The selected index is the last option whose text equals label_value, or 0 if none
     * match. For example, options A, B, C with value "B" select index 1. A label from LabelData's
     * five-argument constructor has null options and throws here.
     */
    private void createDropDownView(List<LabelData> unitEditLabelDrop){
        for(int i=0;i<unitEditLabelDrop.size();i++){
            List<String> ar=new ArrayList<String>();
            int position=0;
            for(int j=0;j<unitEditLabelDrop.get(i).getDropDownValues().size();j++){
                ar.add(unitEditLabelDrop.get(i).getDropDownValues().get(j).getValue());
                map.put(unitEditLabelDrop.get(i).getDropDownValues().get(j).getValue(),
                        unitEditLabelDrop.get(i).getDropDownValues().get(j).getId());
                    if(unitEditLabelDrop.get(i).getDropDownValues().get(j).getValue().equals(unitEditLabelDrop.get(i).getLabel_value())){
                        position=j;
                    }
            }
         // Each dropdown adds three views in order: a hint label, the spinner, then a divider
         // line.
         Spinner spinner=new Spinner(context);
         // Setting the ArrayAdapter data on the Spinner
            spinner.setMinimumHeight(70);
            ArrayAdapter<String> aa = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,ar);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(aa);
            spinner.setSelection(position);
            TextView hintValue=new TextView(context);

            // setTextAppearance(int) exists only from API 23, so older devices set the hint's
            // colour and size by hand.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                hintValue.setTextAppearance(R.style.HintText);
            else{
                hintValue.setTextColor(getResources().getColor(R.color.light_grey));
                hintValue.setTextSize(14f);
            }
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, and this one params object is shared by the hint and the
            // divider.
            parms.setMargins(8,8,4,0);
                hintValue.setLayoutParams(parms);
            hintValue.setText(unitEditLabelDrop.get(i).getLabel_name());
            linearLayout.addView(hintValue);
            linearLayout.addView(spinner);
            View view = new View(context);
            view.setMinimumHeight(2);
            view.setLayoutParams(parms);
            view.setBackgroundColor(getResources().getColor(R.color.dark_gray));

            linearLayout.addView(view);
            spinnerString.put(spinner,unitEditLabelDrop.get(i).getParameter());
        }
    }


    /**
     * Each label becomes a TextInputEditText inside a TextInputLayout, prefilled with label_value
     * and hinted with label_name.
     */
    private void createTextView(List<LabelData> unitEditLabel){
        for(int i=0;i<unitEditLabel.size();i++){
            TextInputLayout textInputLayout = new TextInputLayout(context);
            textInputLayout.setHintTextAppearance(R.style.HintText);
            TextInputEditText inputIntext=new TextInputEditText(context);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                inputIntext.setTextAppearance(R.style.EditText);
            else{

                inputIntext.setTextSize(16f);
                inputIntext.setTextColor(getResources().getColor(R.color.black));
                inputIntext.setHintTextColor(getResources().getColor(R.color.light_grey));
                // The single-line limit is applied only on devices below API 23.
                inputIntext.setMaxLines(1);
            }
                    inputIntext.setHint(unitEditLabel.get(i).getLabel_name());
                    inputIntext.setText(unitEditLabel.get(i).getLabel_value());
                    if(unitEditLabel.get(i).getField_type().equals("numeric")){
                        // TYPE_CLASS_NUMBER with no flags allows digits only, with no sign or
                        // decimal point.
                        inputIntext.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    textInputLayout.addView(inputIntext);
                    editTexts.put(inputIntext,unitEditLabel.get(i).getParameter());
                    linearLayout.addView(textInputLayout);
        }
    }

//handle actionBar backButton
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each menu selection counts as handled, but only home
        // finishes the screen.
        switch (item.getItemId()) {
            // Respond to the action bar's up/home button
            case android.R.id.home:
                context.finish();
                break;
        }
        return true;
    }
   /**
    * Runs the request on a background thread and reports through publishProgress: "0" means
    * success and "1" means error. onProgressUpdate turns these into UI on the main thread.
    */
   private class SaveEditDetails extends AsyncTask<String,String,String> {
        /**
         * The dialog is created when the task object is constructed, using the activity as its
         * context.
         */
        ProgressDialog dialog= new ProgressDialog(EditUnitDetails.this.context, R.style.MyAlertDialogStyle);
        String exceptionMessage;
        String ru_id;

       public SaveEditDetails(String ru_id){
            this.ru_id=ru_id;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(getString(R.string.updating_unit)));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection=new ServerConnection("m_edit_member_ru_and_gst_details");
                connection.addParams("ru_id",this.ru_id);

                for (Map.Entry<TextInputEditText, String> entry : editTexts.entrySet()) {
                    // The parameter name is trimmed but the typed value is sent as is.
                    connection.addParams(""+entry.getValue().toString().trim(),entry.getKey().getText().toString());
                }
                for (Map.Entry<Spinner, String> entry : spinnerString.entrySet()) {
                    // The spinner's selected display text is looked up in map so that the option
                    // id is sent, not the text; text missing from map sends null.
                    connection.addParams(entry.getValue().toString(),map.get(entry.getKey().getSelectedItem()));
                }
                AppResponseBean bean=connection.getResponse(context);
                // Only 200 and 500 publish anything. Any other status publishes nothing, so only
                // onPostExecute's dismiss runs and no message appears.
                if(bean.getStatusCode()==200){
                    publishProgress("0");
                }else if(bean.getStatusCode()==500) {
                     exceptionMessage = bean.getStatusMessage();
                    publishProgress("1");
                }
            } catch (ServerSystemException e) {
                // All three exception types are handled the same way: the message is kept and code
                // "1" is published.
                exceptionMessage=e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMessage=e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            }
            catch (NotAuthorizedException e) {
                exceptionMessage=e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])){
                case 0:
                    dialog.dismiss();
                    new AcNotification().showAlert(true,
                    getString(R.string.unit_udated_successfully),context,UnitDetailsActivity.class);

                    break;
                case 1:
                    dialog.dismiss();
                    // String.valueOf turns a null message into the text "null" before it is parsed
                    // as HTML.
                    new AcNotification().showAlertDialog(context,
                            0, Html.fromHtml(String.valueOf(exceptionMessage)),"OK",null,false,
                            true,null,"Alert", false);

            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses again so the dialog also closes when no progress was published. Dismissing
            // a dialog that is already closed does nothing.
            dialog.dismiss();
        }
    }
}
