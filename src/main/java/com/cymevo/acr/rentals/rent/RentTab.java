/*
 * Runs the rentals home screen, which loads classified metadata in the background and then fills
 * counts, average rent and maintenance, and a two-column grid of classifieds from RentalData.
 * MetaDataTask and StatisticsTask make API calls in doInBackground and report through progress
 * codes handled on the UI thread. MetaDataTask also posts to messageHandler to show a retry view
 * with errorMessage. selectedCity, errorMessage, response and cityChanged are shared by the tasks,
 * the click handlers and onActivityResult. A city chosen in the full list comes back through
 * onActivityResult and reloads only the statistics.
 */
package com.cymevo.acr.rentals.rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.rentals.rent.models.ClassifiedsModel;
import com.cymevo.acr.rentals.rent.models.PropertyDetails;
import com.cymevo.acr.rentals.rent.models.RentalData;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.jobs.SyncJobTask;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DialogHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentTab extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
  View rootLayout, importCommunityTab;
  Context context;
  ProgressBar progressBar;
  TextView avgText, importLabel, noPropertiesText;
  /**
   * errorMessage is written by the tasks, often on the worker thread, and read by messageHandler
   * when it shows the retry view. selectedCity comes from loaded metadata or a returned city and
   * is passed on to search, my ads and post property.
   */
  String errorMessage = "", selectedCity = "", communityName = "";
  TextView countText;
  Button myAdsButton, postPropertyButton, retryButton;
  /**
   * Holds the last API response, and both tasks write it from their worker threads.
   */
  ApiResponse response;
  RentalData rentalData;
  /**
   * Set in onActivityResult so that the next onRefresh is skipped once instead of reloading
   * metadata.
   */
  boolean cityChanged = false;
  RecyclerView propertiesList;
  TextView searchProperty, searchButton, viewAllText;
  View noClassifieds, viewAll;
  View topLayout, bottomLayout;

  /**
   * GONE removes the view from layout entirely, and showLogic makes it visible again.
   */
  public static void hideLogic(View v) {
    v.setVisibility(View.GONE);
  }

  public static void showLogic(View v) {
    v.setVisibility(View.VISIBLE);
  }

  // Message codes: 1 = not authorized, 2 = show the retry view with errorMessage
  private Handler messageHandler = new Handler() {
    // The Handler is built without a looper argument while the activity is constructed, so
    // handleMessage runs on that thread. MetaDataTask sends to it from doInBackground so that the
    // view changes happen there rather than on the worker thread.
    @Override
    public void handleMessage(Message inputMessage) {
      switch (inputMessage.what) {
        case 1:
          // context is the activity itself, so the cast to Activity holds once onCreate has run.
          new DialogHelper().showAlert(true, context.getString(R.string.notAuthorizedError),
              (Activity) context);
          break;
        case 2:
          progressBar.setVisibility(View.GONE);
          importLabel.setText(errorMessage);
          showLogic(importCommunityTab);
          // Each error replaces the earlier listener. A click hides the retry view, shows the
          // progress bar and reloads metadata from scratch.
          retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              hideLogic(importCommunityTab);
              progressBar.setVisibility(View.VISIBLE);
              new MetaDataTask().execute();
            }
          });
          break;
      }
    }
  };

  /**
   * Called from MetaDataTask.doInBackground on the worker thread. The parse must come first,
   * because the next line copies the static ACAndroidApplication.rentalData after it. A
   * JSONException skips the copy and the sync job, and the caller turns it into the retry view.
   */
  private void applyMetaData(String jsonString) throws JSONException {
    ACAndroidApplication.parseClassifiedMetaData(context, jsonString);
    rentalData = ACAndroidApplication.rentalData;
    // THREAD_POOL_EXECUTOR lets the sync job run alongside other AsyncTasks instead of queuing on
    // the default serial executor, which is still busy with this MetaDataTask.
    new SyncJobTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onRefresh() {
    // After a returned city, the first refresh only clears the flag, so the statistics just loaded
    // for that city are not replaced by a metadata reload.
    if (cityChanged) {
      cityChanged = false;
      return;
    }
    new MetaDataTask().execute();
  }

  private void openSearch() {
    // Search needs all four parts of the application's static copy. If any of them is null an
    // error dialog appears instead, and action type 2 reloads metadata.
    RentalData rentalData = ACAndroidApplication.rentalData;
    if (rentalData == null || rentalData.searchFilters == null || rentalData.searchOptions == null
        || rentalData.searchCities == null) {
      new DialogHelper().showActionDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true,
          false, new DialogButtonListener() {
            @Override
            public void onButtonClick(int actionType) {
              if (actionType == 2) {
                new MetaDataTask().execute();
              }
            }
          }, null, true);
      return;
    }

    Intent intent = new Intent(context, SearchProperties.class);
    intent.putExtra("selected_city", selectedCity);
    startActivity(intent);
  }

  /**
   * Expects a body like {"classifieds_statistics": {"total_properties_available_for_rent": "12"}},
   * which puts 12 into the properties_available format. Bad JSON or a missing key is only printed,
   * and the previous count stays on screen.
   */
  void showStatistics(String responseString) {
    try {
      JSONObject statistics =
          new JSONObject(responseString).getJSONObject("classifieds_statistics");
      String total = statistics.getString("total_properties_available_for_rent");
      String formattedString =
          String.format(context.getString(R.string.properties_available), total);
      countText.setText(formattedString);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Needs loaded metadata, since it reads ACAndroidApplication.rentalData directly. It opens the
   * list with the full rent range, every type and BHK filter off, locality id "0" and the user's
   * community. Request code 1 brings a chosen city back to onActivityResult.
   */
  void openAllProperties() {
    AppUtils.trackEvent("Rent_All_View_Option", RentTab.this);
    Intent intent = new Intent(context, PropertiesList.class);
    intent.putExtra("min_rent", ACAndroidApplication.rentalData.minRent);
    intent.putExtra("max_rent", ACAndroidApplication.rentalData.maxRent);
    intent.putExtra("isApartmentChecked", false);
    intent.putExtra("isHouseVillaChecked", false);
    intent.putExtra("isOthersChecked", false);
    intent.putExtra("is1BhkChecked", false);
    intent.putExtra("is2BhkChecked", false);
    intent.putExtra("is3BhkChecked", false);
    intent.putExtra("is4BhkChecked", false);
    intent.putExtra("is5BhkChecked", false);
    intent.putExtra("selected_city", ACAndroidApplication.rentalData.city);
    intent.putExtra("city", ACAndroidApplication.rentalData.city);

    intent.putExtra("selected_locality_id", "0");
    intent.putExtra("selected_locality", "");
    intent.putExtra("not_associated_community", false);

    intent.putExtra("selected_community", communityName);
    intent.putExtra("current_locality_json", "");

    startActivityForResult(intent, 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      cityChanged = true;
      String city = data.getExtras().getString("selected_city");
      if (city != null) {
        selectedCity = city;
        new StatisticsTask().execute(city);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_rent_tab);
    // context must be set before the lookups and tasks below, which all use it.
    context = this;

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Rentals");

    bottomLayout = findViewById(R.id.bottom_layout);
    topLayout = findViewById(R.id.top_layout);
    progressBar = (ProgressBar) findViewById(R.id.progress);
    // Read from the LoginScreen preferences under cname, with "community" as the fallback. It
    // fills the count and no-properties texts and is passed to the full list.
    communityName = context.getSharedPreferences("LoginScreen", 0).getString("cname", "community");

    noPropertiesText = (TextView) findViewById(R.id.txt_no_properties);
    countText = (TextView) findViewById(R.id.txt_count);
    // Inflating the stub adds its layout to the hierarchy so that the lookups after it can find
    // views inside it.
    importCommunityTab = ((ViewStub) findViewById(R.id.stub_import_community_tab)).inflate();
    importLabel = (TextView) findViewById(R.id.label_import1);
    retryButton = (Button) findViewById(R.id.server_system_retry_button);
    rootLayout = findViewById(R.id.root_layout);
    myAdsButton = (Button) findViewById(R.id.my_ads_button);
    postPropertyButton = (Button) findViewById(R.id.post_property);
    avgText = (TextView) findViewById(R.id.txt_avg);
    viewAllText = (TextView) findViewById(R.id.txt_view_all);
    propertiesList = (RecyclerView) findViewById(R.id.properties_list);
    noClassifieds = findViewById(R.id.no_classifieds);

    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
    propertiesList.setLayoutManager(layoutManager);
    viewAll = findViewById(R.id.view_all);
    searchProperty = (TextView) findViewById(R.id.search_property);
    searchButton = (TextView) findViewById(R.id.btn_search_property);

    searchProperty.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSearch();
      }
    });

    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSearch();
      }
    });

    hideLogic(importCommunityTab);
    myAdsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils.trackEvent("Clicked_MYADS", RentTab.this);
        Intent intent = new Intent(RentTab.this, PropertiesList.class);
        intent.putExtra("my_ads", true);
        // Only the my_ads flag and selectedCity are sent here, not the filter extras that
        // openAllProperties sends.
        intent.putExtra("city", selectedCity);
        startActivity(intent);
      }
    });

    postPropertyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils.trackEvent("Rent_Post_Property_Cta", RentTab.this);
        Intent intent = new Intent(RentTab.this, PostProperty.class);
        intent.putExtra("city", selectedCity);
        startActivity(intent);
      }
    });

    findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openAllProperties();
      }
    });

    // execute calls onPreExecute at once on this thread, and that uses progressBar and rootLayout,
    // so this call must follow their lookups.
    new MetaDataTask().execute();

    ViewGroup rootView = (ViewGroup) findViewById(R.id.theme_layout);
    // The grid's item views do not exist yet, so onCreateViewHolder themes them separately.
    MultiThemeController.getInstance().applyTheme(rootView);
    MultiThemeController.getInstance().applyActivityTheme(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the up arrow is handled, by closing this screen, and other items return false.
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        finish();
        return true;
    }
    return false;
  }


  @Override
  public void onResume() {
    super.onResume();
  }

  // Progress codes: 0 = success, 1 = server error message, 2 = not authorized, 3 = system or network error
  private class StatisticsTask extends AsyncTask<String, String, String> {
    /**
     * Kept so that the retry dialog can run a new task for the same city.
     */
    String city;

    @Override
    protected String doInBackground(String... strings) {
      try {
        city = strings[0];
        ApiRequest apiRequest = new ApiRequest("m_classifieds_statistics_url");
        apiRequest.addParam("city", strings[0]);
        response = apiRequest.send(context);
        // Only 200 and 500 publish progress. Any other status publishes nothing, and the task just
        // hides the progress bar.
        if (response.getStatusCode() == 200) {
          publishProgress("0", response.getBody());
        } else if (response.getStatusCode() == 500) {
          publishProgress("1", response.getErrorMessage());
        }
      } catch (ServerSystemException ee) {
        ee.getMessage();
        // The code-3 dialog always shows the system error text, so this task never displays the
        // errorMessage set here.
        errorMessage = context.getString(R.string.systemErrorMessage);
        publishProgress("3");
      } catch (NotAuthorizedException exc) {
        exc.getMessage();
        publishProgress("2");
      } catch (NoNetworkConnException exc) {
        exc.getMessage();
        errorMessage = context.getString(R.string.noNetworkConnection);
        publishProgress("3");
      }

      return null;
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onProgressUpdate(final String... progress) {
      super.onProgressUpdate(progress);
      // Runs on the UI thread. progress[1] exists only for codes 0 and 1, the only cases that read
      // it.
      switch (Integer.parseInt(progress[0])) {
        case 1:
          Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
          break;
        case 2:
          Toast.makeText(context, context.getString(R.string.notAuthorizedError),
              Toast.LENGTH_LONG).show();
          break;
        case 0:
          // Reads the body that was published with "0" in doInBackground.
          showStatistics(progress[1]);
          break;
        case 3:
          new DialogHelper().showActionDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE",
              true, false, new DialogButtonListener() {
                @Override
                public void onButtonClick(int actionType) {
                  if (actionType == 2) {
                    // A new task is needed for the retry, since an AsyncTask instance runs only
                    // once.
                    new StatisticsTask().execute(city);
                  }
                }
              }, null, true);
          break;
      }
    }

    @Override
    protected void onPreExecute() {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Uses the same progress codes as StatisticsTask, but code 0 carries no body because
   * applyMetaData has already stored the data. Statuses other than 200 and 500, and server or
   * parse exceptions, skip progress and post message 2 straight to messageHandler.
   */
  private class MetaDataTask extends AsyncTask<String, String, String> {
    @Override
    protected String doInBackground(String... strings) {
      try {
        ApiRequest apiRequest = new ApiRequest("m_classified_meta_data");
        response = apiRequest.send(context);
        if (response.getStatusCode() == 200) {
          // applyMetaData finishes before code 0 is published, so onProgressUpdate can read
          // rentalData.
          applyMetaData(response.getBody());
          publishProgress("0");
        } else if (response.getStatusCode() == 500) {
          publishProgress("1", response.getErrorMessage());
        } else {
          errorMessage = context.getString(R.string.systemErrorMessage);
          messageHandler.sendEmptyMessage(2);
        }
      } catch (ServerSystemException | JSONException ee) {
        errorMessage = context.getString(R.string.systemErrorMessage);
        messageHandler.sendEmptyMessage(2);
      } catch (NotAuthorizedException eee) {
        eee.getMessage();
        publishProgress("2");
      } catch (NoNetworkConnException exc) {
        exc.getMessage();
        errorMessage = context.getString(R.string.noNetworkConnection);
        publishProgress("3");
      }

      return null;
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
      super.onProgressUpdate(progress);
      switch (Integer.parseInt(progress[0])) {
        case 0:
          // The city comes from the loaded metadata, so later search, my ads and post property use
          // it.
          selectedCity = rentalData.city;
          countText.setText(String.format(context.getString(R.string.total_avbl_properties),
              rentalData.totalProperties, communityName));
          viewAllText.setText(String.format(context.getString(R.string.view_all_str),
              rentalData.totalProperties));
          noPropertiesText.setText(String.format(context.getString(R.string.no_properties),
              communityName));
          // A null or empty average becomes "0", and "--" is kept as it is. Any other value is
          // parsed as a double, formatted and stripped of every ".00", so if formatAmount gave
          // "12,500.00" the label would read "12,500".
          if (rentalData.averageRent == null || rentalData.averageRent.length() == 0) {
            rentalData.averageRent = "0";
          }
          if (!rentalData.averageRent.equalsIgnoreCase("--")) {
            rentalData.averageRent =
                AppUtils.formatAmount(Double.valueOf(rentalData.averageRent)).replace(".00", "");
          }
          if (rentalData.averageMaintenance == null || rentalData.averageMaintenance.length() == 0) {
            rentalData.averageMaintenance = "0";
          }
          if (!rentalData.averageMaintenance.equalsIgnoreCase("--")) {
            rentalData.averageMaintenance =
                AppUtils.formatAmount(Double.valueOf(rentalData.averageMaintenance)).replace(".00", "");
          }
          avgText.setText(String.format(context.getString(R.string.avg_rent_maintenance),
              rentalData.averageRent, rentalData.averageMaintenance));
          topLayout.setVisibility(View.VISIBLE);
          bottomLayout.setVisibility(View.VISIBLE);
          if (rentalData != null) {
            List<PropertyDetails> propertyDetails = rentalData.propertyDetails;
            // Post property is hidden when the list is present but empty, and shown otherwise,
            // including when it is null. The Owner check below then overrides this.
            if (propertyDetails != null && propertyDetails.size() == 0) {
              postPropertyButton.setVisibility(View.GONE);
            } else {
              postPropertyButton.setVisibility(View.VISIBLE);
            }
            // classifieds is a static list read from the RentalData class, not from the loaded
            // instance.
            List<ClassifiedsModel> classifieds = RentalData.classifieds;
            // A non-empty list shows the grid, count, average and view all, while an empty or null
            // list shows the no-properties views.
            if (classifieds != null && classifieds.size() > 0) {
              ClassifiedsAdapter adapter = new ClassifiedsAdapter(RentalData.classifieds);
              propertiesList.setAdapter(adapter);
              noClassifieds.setVisibility(View.GONE);
              propertiesList.setVisibility(View.VISIBLE);
              countText.setVisibility(View.VISIBLE);
              noPropertiesText.setVisibility(View.GONE);
              viewAll.setVisibility(View.VISIBLE);
              avgText.setVisibility(View.VISIBLE);
            } else {
              propertiesList.setVisibility(View.GONE);
              noClassifieds.setVisibility(View.VISIBLE);
              countText.setVisibility(View.GONE);
              noPropertiesText.setVisibility(View.VISIBLE);
              viewAll.setVisibility(View.GONE);
              avgText.setVisibility(View.GONE);
            }
            if (!rentalData.userRoles.contains("Owner")) {
              postPropertyButton.setVisibility(View.GONE);
            }
            // totalProperties may end in "+", so "20+" gives 20 and a non-numeric count gives 0.
            // Any total of 4 or less hides view all even when the grid has items.
            int total = 0;
            try {
              total = Integer.parseInt(rentalData.totalProperties.replace("+", ""));
            } catch (NumberFormatException e) {
              // a non-numeric count is treated as zero
            }
            if (total <= 4) {
              viewAll.setVisibility(View.GONE);
            }
          }
          rootLayout.setVisibility(View.VISIBLE);
          break;

        case 1:
          Toast.makeText(context, progress[1], Toast.LENGTH_LONG).show();
          topLayout.setVisibility(View.INVISIBLE);
          bottomLayout.setVisibility(View.INVISIBLE);
          topLayout.setVisibility(View.INVISIBLE);
          bottomLayout.setVisibility(View.INVISIBLE);
          errorMessage = context.getString(R.string.systemErrorMessage);
          messageHandler.sendEmptyMessage(2);
          break;

        case 2:
          Toast.makeText(context, context.getString(R.string.notAuthorizedError),
              Toast.LENGTH_LONG).show();
          topLayout.setVisibility(View.INVISIBLE);
          bottomLayout.setVisibility(View.INVISIBLE);
          errorMessage = context.getString(R.string.systemErrorMessage);
          messageHandler.sendEmptyMessage(2);
          topLayout.setVisibility(View.INVISIBLE);
          bottomLayout.setVisibility(View.INVISIBLE);
          bottomLayout.setVisibility(View.INVISIBLE);
          break;
        case 3:
          topLayout.setVisibility(View.INVISIBLE);
          bottomLayout.setVisibility(View.INVISIBLE);
          // sendEmptyMessage only queues the message. handleMessage runs on this thread after
          // onProgressUpdate returns, so it reads the errorMessage set on the next line.
          messageHandler.sendEmptyMessage(2);
          errorMessage = context.getString(R.string.noNetworkConnection);
          break;
      }
    }

    @Override
    protected void onPreExecute() {
      progressBar.setVisibility(View.VISIBLE);
      // rootLayout reappears only on the success path, so earlier content is not shown during a
      // reload.
      rootLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Each cell shows getOwnerName text, an image, a price and an address, and a click on the card
   * opens ViewProperty.
   */
  class ClassifiedsAdapter extends RecyclerView.Adapter<ClassifiedsAdapter.ClassifiedViewHolder> {
    public List<ClassifiedsModel> classifieds;
    private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

    ClassifiedsAdapter(List<ClassifiedsModel> classifieds) {
      this.classifieds = classifieds;
    }

    @Override
    public int getItemCount() {
      return classifieds.size();
    }

    @Override
    public void onBindViewHolder(final ClassifiedViewHolder PropertyViewHolder, final int i) {
      PropertyViewHolder.nameText.setText(classifieds.get(i).getOwnerName());
      // The placeholder shows while loading and when loading fails. The URL is the getSocietyName
      // value as it stands.
      PropertyViewHolder.imageView.setDefaultImageResId(R.drawable.noimage_found_large);
      PropertyViewHolder.imageView.setErrorImageResId(R.drawable.noimage_found_large);
      PropertyViewHolder.imageView.setImageUrl(classifieds.get(i).getSocietyName(), imageLoader);

      // A price of 0 or less hides the cost, so no rupee amount appears.
      if (classifieds.get(i).getPrice() > 0) {
        PropertyViewHolder.costText.setVisibility(View.VISIBLE);
        PropertyViewHolder.costText.setText(context.getResources().getString(R.string.rupee_symbol)
            + " " + AppUtils.formatPrice(String.valueOf(classifieds.get(i).getPrice())));
      } else {
        PropertyViewHolder.costText.setVisibility(View.GONE);
      }

      // An empty address uses INVISIBLE rather than GONE, so the cell keeps that line's space.
      if (classifieds.get(i).getAddress().length() > 0) {
        PropertyViewHolder.areaText.setVisibility(View.VISIBLE);
        PropertyViewHolder.areaText.setText(classifieds.get(i).getAddress());
      } else {
        PropertyViewHolder.areaText.setVisibility(View.INVISIBLE);
      }

      PropertyViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Position i is fixed when the cell is bound. The id is read from the static
          // RentalData.classifieds, which is the same list this adapter was given.
          if (ACAndroidApplication.rentalData != null) {
            AppUtils.trackEvent("Rent_View_Property", RentTab.this);
            Intent intent = new Intent(context, ViewProperty.class);
            intent.putExtra("classified_id", RentalData.classifieds.get(i).getReferenceId());
            startActivity(intent);
          }
        }
      });
    }

    @Override
    public ClassifiedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View itemView = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.property_list_vertical, viewGroup, false);
      // Each item view is themed as it is inflated, since the activity's applyTheme ran before
      // these views existed.
      ViewGroup rootView = (ViewGroup) itemView.findViewById(R.id.theme_layout);
      MultiThemeController.getInstance().applyTheme(rootView);
      return new ClassifiedViewHolder(itemView);
    }

    class ClassifiedViewHolder extends RecyclerView.ViewHolder {
      TextView nameText;
      NetworkImageView imageView;
      TextView areaText;
      TextView costText;
      CardView cardView;

      ClassifiedViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.property_name_txt);
        imageView = (NetworkImageView) itemView.findViewById(R.id.property_image);
        areaText = (TextView) itemView.findViewById(R.id.area_feet_txt);
        costText = (TextView) itemView.findViewById(R.id.txt_cost);
        cardView = (CardView) itemView.findViewById(R.id.btn_property);
      }
    }
  }
}
