/*
 * Submits the answer to one survey question in the background and handles the server's reply on
 * the UI thread. doInBackground builds a JSON form from the selected options and posts it to the
 * survey response endpoint. When a file-type answer has a file, it first uploads it to S3 with
 * temporary credentials fetched from the server. Results travel through publishProgress as a code
 * and a text: "0" carries the server data, "1" an error message. For the last question, a first
 * successful pass asks for confirmation and starts a second task that sends answer_type "confirm",
 * after which the activity navigates away and finishes.
 */
package com.cymevo.community.survey;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    public class RespondedAnswer extends AsyncTask<String, String, String> {
        Activity context;
        String survey_id;
        String que_id;
        String clickType;
        /**
         * Options of the current question; selection state, text values and file paths are read
         * from here, and fileLocation is cleared on an option after its upload.
         */
        List<QuestionOption> questList;
        String quest_type_id;
        Boolean isLast;
        ProgressDialog dialog;
        AppResponseBean response;
        /**
         * Sent as old_document_id with every submission.
         */
        String document_id;
        /**
         * Questions of the whole survey; position indexes the entry that receives the file
         * extension and document id returned by the server.
         */
        List<SurveyQuestModel> list;
        int position;
        /**
         * isSecondTime marks the confirmation pass for the last question; fromHomeScreen picks the
         * screen opened after the survey is completed.
         */
        boolean isSecondTime =false,fromHomeScreen = false;

        public RespondedAnswer(Activity surveyQuestions, String survey_id, String que_id, List<QuestionOption> questList, String clickType, String quest_type_id, Boolean isLast,boolean isSecondTime,boolean fromHomeScreen,String document_id,List<SurveyQuestModel> list,int position) {
            this.context = surveyQuestions;
            this.survey_id = survey_id;
            this.que_id = que_id;
            this.clickType = clickType;
            this.questList = questList;
            this.quest_type_id = quest_type_id;
            this.isLast = isLast;
            this.isSecondTime = isSecondTime;
            this.fromHomeScreen = fromHomeScreen;
            this.document_id = document_id;
            this.list = list;
            this.position = position;
        }

        /**
         * First-pass constructor, identical to the other one except that isSecondTime is always
         * false.
         */
        public RespondedAnswer(Activity surveyQuestions, String survey_id, String que_id, List<QuestionOption> questList, String clickType, String quest_type_id, Boolean isLast,boolean fromHomeScreen,String document_id,List<SurveyQuestModel> list,int position) {
            this.context = surveyQuestions;
            this.survey_id = survey_id;
            this.que_id = que_id;
            this.clickType = clickType;
            this.questList = questList;
            this.quest_type_id = quest_type_id;
            this.isLast = isLast;
            isSecondTime = false;
            this.fromHomeScreen = fromHomeScreen;
            this.document_id = document_id;
            this.list = list;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            dialog.setMessage("Please wait...");
            dialog.setCanceledOnTouchOutside(false);

            // The dialog is shown only for the last question, or for a type "4" question whose
            // first option has a file path set; questList must then be non-empty.
            if(isLast||((quest_type_id.equals("4"))&&(questList.get(0).getFileLocation()!=""))) {
                if (dialog != null && (!dialog.isShowing() || !context.isFinishing() || !context.isDestroyed())) {
                    dialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection server_connection = new ServerConnection("m_respond_survey_url");
                JSONObject survey_answer_container;

                survey_answer_container = new JSONObject();

                JSONArray answer_list = new JSONArray();
                JSONObject uploadedObj;
                uploadedObj = new JSONObject();
                // Only a "next" click collects answers; any other clickType sends an empty answer
                // array with clickType as answer_type.
                if (clickType.equalsIgnoreCase("next")) {
                    for (int i = 0; i < questList.size(); i++) {

                        // A selected option with a non-empty id is answered by that id. A selected
                        // option with an empty id counts only for question types "1" and "4",
                        // where it supplies either a file to upload or its text value. Unselected
                        // options add nothing.
                        if (questList.get(i).getSelected()&&(questList.get(i).getOption_id().length()>0)) {
                            answer_list.put(questList.get(i).getOption_id());
                        } else {
                            if (questList.get(i).getSelected()) {
                                if (quest_type_id.equalsIgnoreCase("1")||quest_type_id.equalsIgnoreCase("4")) {
                                    if (questList.get(i).getFileLocation() != "") {
                                        // A one-element array lets the anonymous listener replace
                                        // the object while the captured variable stays effectively
                                        // final.
                                        final JSONObject[] uploadedPicDetails = {new JSONObject()};
                                        // Fetches temporary S3 credentials from the
                                        // m_get_token_url endpoint; the reply must hold
                                        // SessionToken, SecretAccessKey, AccessKeyId and Bucket,
                                        // and a missing key raises JSONException, reported as the
                                        // system error.
                                        ServerConnection sc = new ServerConnection("m_get_token_url");
                                        AppResponseBean response = sc.getResponse(context);

                                        JSONObject s3_data_bucket = new JSONObject(response.getAppData());
                                        String img_upload_temp = s3_data_bucket.getString("SessionToken");
                                        String s3_secret_key = s3_data_bucket.getString("SecretAccessKey");
                                        String s3_access_key = s3_data_bucket.getString("AccessKeyId");
                                        String bucket_name = s3_data_bucket.getString("Bucket");
                                        BasicSessionCredentials creds_s3 = new BasicSessionCredentials( s3_access_key ,  s3_secret_key , img_upload_temp );
                                        AmazonS3Client s3 = new AmazonS3Client(creds_s3);

                                        // True when the content type ACHelper reports contains
                                        // "image", as image/jpeg does.
                                        Boolean isImage = ACHelper.getContentType(new File(questList.get(i).getFileLocation())).contains("image");
                                        // Limit -1 keeps trailing empty parts, so the last element
                                        // is the file name: "/sdcard/DCIM/a.jpg" yields "a.jpg",
                                        // while a path ending in "/" yields an empty name.
                                        final String[] fileLocation_ = questList.get(i).getFileLocation().split("/", -1);
                                        long size = (new File(questList.get(i).getFileLocation())).length();
                                        // Whole kilobytes by integer division: 2500 bytes give 2,
                                        // and anything under 1024 bytes gives 0.
                                        long sizesize = size / 1024;
                                        String imageNameToS3 = fileLocation_[fileLocation_.length - 1];
                                        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                                        // The S3 name is the digest of the current time, formatted
                                        // to the second, then "___" and the original name, as in
                                        // "<digest>___a.jpg", so uploads of the same file in
                                        // different seconds get different keys.
                                        imageNameToS3 = ACHelper.getDigestMessage(fileName) + "___" + imageNameToS3;
                                        // File.length() is 0 for a missing file as well as an
                                        // empty one, so both end here in the system error toast;
                                        // the credentials have already been fetched by this point.
                                        if (size==0) {
                                            throw new FileNotFoundException("File not found");
                                        }
                                        // Objects go under user_content/temp/ in the bucket named
                                        // by the token reply.
                                        PutObjectRequest por = new PutObjectRequest(bucket_name, "user_content/temp/" + imageNameToS3, new File(questList.get(i).getFileLocation()));
                                        String finalImageNameToS = imageNameToS3;
                                        final Double finalSizesize = (double) sizesize;
                                        int finalI = i;
                                        por.setProgressListener(new ProgressListener() {
                                             @Override
                                             public void progressChanged(ProgressEvent progressEvent) {
                                                 // On the event with code 2 the listener records the
                                                 // original path, S3 name, size in KB and image flag.
                                                 // It then clears the option's fileLocation, so a
                                                 // later pass over the same list takes the text
                                                 // branch instead of uploading again.
                                                 if(progressEvent.getEventCode()==2) {
                                                     try {
                                                         uploadedPicDetails[0] = new JSONObject();
                                                         uploadedPicDetails[0].put("orig_name",questList.get(finalI).getFileLocation());
                                                         uploadedPicDetails[0].put("file_name", finalImageNameToS);
                                                         uploadedPicDetails[0].put("file_size", Double.toString(finalSizesize));
                                                         uploadedPicDetails[0].put("is_image", isImage.toString());
                                                         questList.get(finalI).setFileLocation("");
                                                     } catch (JSONException e) {
                                                         e.printStackTrace();
                                                         publishProgress("4",context.getString( R.string.systemErrorMessage));
                                                     }
                                                 }
                                             }
                                         });
                                        // putObject blocks until the upload ends, so the details
                                        // below are read after the listener has had its chance to
                                        // fill them; if it never saw code 2, an empty object is
                                        // sent.
                                        s3.putObject(por);
                                        //upload data from JsonObject to Json Array and then to JsonObject
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(uploadedPicDetails[0]);
                                        // details always holds a single entry, so when several
                                        // selected options carry files, each upload replaces the
                                        // previous one's details.
                                        uploadedObj.put("details",jsonArray);
                                        survey_answer_container.put("uploadedObjData",uploadedObj);

                                    } else {
                                        answer_list.put(questList.get(i).getTextfield_value());
                                    }
                                }
                            }
                        }

                    }
                }
                JSONObject survey_answer_form = new JSONObject();
                // The confirmation pass of the last question sends "confirm" instead of the click
                // type.
                if(isLast&&isSecondTime){
                    survey_answer_container.put("answer_type", "confirm");
                }else {
                    survey_answer_container.put("answer_type", clickType);
                }
                survey_answer_container.put("question_id", que_id);
                    survey_answer_container.put("survey_id", survey_id);
                    survey_answer_container.put("que_type_id", quest_type_id);
                    survey_answer_container.put("old_document_id", document_id);
                    survey_answer_container.put("answer", answer_list);

                // An empty uploadedObj is sent as an empty string rather than an empty object;
                // otherwise the object already put during the upload is written again.
                if(uploadedObj.length() == 0){
                    survey_answer_container.put("uploadedObjData", "");
                } else {
                    survey_answer_container.put("uploadedObjData", uploadedObj);
                }
                    survey_answer_form.put("survey_answers", survey_answer_container);

                    // The container is nested under "survey_answers" inside the form, and the form
                    // is sent under the same parameter name.
                    server_connection.addParams("survey_answers", survey_answer_form);

                response = server_connection.getResponse(context);
                // Only status 200 counts as success; any other status reports the server's app
                // data, or the system error text when there is none.
                if (response.getStatusCode() == 200) {
                        publishProgress("0",response.getAppData())
                        ;
                        return null;
                    } else {

                        publishProgress("1",response.getAppData() == null ? context.getString(R.string.systemErrorMessage) : response.getAppData().toString());
                        return null;
                    }
                }catch (ServerSystemException ex) {
                    publishProgress("1",context.getString( R.string.systemErrorMessage));
                    ex.printStackTrace();
                    return null;
                } catch (NoNetworkConnException ex) {
                    publishProgress("1",context.getString( R.string.noNetworkConnection));
                    ex.printStackTrace();
                    return null;
                } catch (NotAuthorizedException ex) {
                    publishProgress("1",context.getString( R.string.notAuthorizedError));
                    ex.printStackTrace();
                    return null;
                } catch (JSONException ex) {
                    publishProgress("1",context.getString( R.string.systemErrorMessage));
                    ex.printStackTrace();
                    return null;
                } catch (NoSuchAlgorithmException ex) {
                    publishProgress("1",context.getString( R.string.systemErrorMessage));
                    ex.printStackTrace();
                    return null;
                } catch (FileNotFoundException | AmazonClientException ex) {
                    publishProgress("1",context.getString( R.string.systemErrorMessage));
                    ex.printStackTrace();
                    return null;
                }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the outcome code and values[1] its text; this runs on the UI thread, so
            // toasts, dialogs and navigation are allowed here.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    // Html.fromHtml renders any markup in the message before the toast shows it.
                    Toast.makeText(context, Html.fromHtml(values[1]), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    try {
                        // A success reply is expected to carry survey_data with file_ext and
                        // document_id, stored on the question at position; a parse failure is only
                        // logged and the last-question flow below still runs.
                        JSONObject responseData = new JSONObject(values[1]).getJSONObject("survey_data");
                        list.get(position).setFile_extension(responseData.getString("file_ext"));
                        list.get(position).setDocument_id(responseData.getString("document_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isLast) {
                        if (!isSecondTime) {
                            // First pass on the last question: nothing navigates yet, and the
                            // dialog waits for the user's choice.
                            new AcNotification().showAlertDialog(context, R.string.confirm_submit_survey,  null, "CANCEL", "CONFIRM", true, true, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int action_id) {
                                    // 1 is the confirm button
                                    if (action_id == 1) {
                                        // A fresh task is needed because an AsyncTask instance can
                                        // execute only once; this one passes isSecondTime true so
                                        // its request carries answer_type "confirm".
                                        new RespondedAnswer(context, survey_id, que_id, questList, clickType, quest_type_id, isLast, true, fromHomeScreen, document_id,list,position).execute();
                                    }
                                }
                            }, "Thank you for taking time to complete the survey", false);
                        } else {
                            Toast.makeText(context, "Survey completed successfully", Toast.LENGTH_SHORT).show();
                            // Opens HomeScreen when the survey was started from there, otherwise
                            // SurveyList, then finishes this activity so the question screen
                            // leaves the back stack.
                            if (fromHomeScreen) {
                                context.startActivity(new Intent(context, HomeScreen.class));
                            } else {
                                context.startActivity(new Intent(context, SurveyList.class));
                            }
                            context.finish();
                        }
                    }
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the dialog when it is showing, or when the activity is finishing.
            if (dialog != null && (dialog.isShowing() || context.isFinishing() )) {
                dialog.dismiss();
            }
        }
    }
