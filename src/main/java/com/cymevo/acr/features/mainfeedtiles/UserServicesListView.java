/*
 * Shows a horizontal carousel of partner services with a My Orders link. getServices reads the
 * stored services JSON from preferences and gives it to a ServicesLoader, with this view as the
 * listener. showServices builds the carousel and its card background colours, or hides the section
 * when the JSON is empty. ButterKnife binds the annotated fields when the layout is inflated.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.myorders.MyOrdersActivity;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.helpers.ChatPermissions;
import com.cymevo.core.services.partner.OnServicesLoadedListener;
import com.cymevo.core.services.partner.ServicesLoader;
import com.cymevo.customviews.carousel.ServiceItem;
import com.cymevo.customviews.carousel.ServicesCarouselAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class UserServicesListView extends LinearLayout implements OnServicesLoadedListener
{
    @BindView(R.id.my_orders)TextView myOrders;
    @BindView(R.id.root_view)View rootView;
    @BindView(R.id.services_title)TextView titleTV;
    @BindView(R.id.services_listview)RecyclerView userServicesRecyclerView;
    SharedPreferences preferences;
    private ServicesCarouselAdapter adapter;

    ArrayList<Post> services;

    public UserServicesListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.user_service_listview, this);
        // inflate with this view as root returns the root, so the binding target is this view
        // itself.
        ButterKnife.bind(view);

        preferences = getContext().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);

        // The orders link is shown only when ChatPermissions allows viewing orders; this is
        // checked once, at construction.
        if (ChatPermissions.canViewOrders()) {
            myOrders.setVisibility(VISIBLE);

        } else {
            myOrders.setVisibility(GONE);
        }

        myOrders.setOnClickListener(v -> {
            Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
            analyticsEvent.setName("Click_MyOrders");
            analyticsEvent.log();
            getContext().startActivity(new Intent(getContext(), MyOrdersActivity.class));
        });
    }

    @Override
    public void showServices(List<ServiceItem> services, JSONArray servicesJSON) {
        // Whether the section shows depends only on the JSON array, not on the ServiceItem list.
        if (servicesJSON != null && servicesJSON.length() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userServicesRecyclerView.setLayoutManager(layoutManager);

            List<String> opacities = new ArrayList<>();
            List<String> baseColours = Arrays.asList(getContext().getResources().getStringArray(R.array.services_card_bg_opacity_colors_list));
            opacities.addAll(baseColours);

            // Tops up the colour list so there is at least one colour per service, cycling through
            // the base colours. For 4 base colours and 6 services, remaining is 2, and entries 0
            // and 1 are added again, giving 6.
            int remaining = services.size() - baseColours.size();
            if (remaining > 0) {
                for (int i = 0; i <remaining; i++) {
                    opacities.add(baseColours.get(i % baseColours.size()));
                }
            }

            adapter = new ServicesCarouselAdapter(getContext(), services, servicesJSON, opacities);
            userServicesRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            String screenTitle = getContext().getString(R.string.services);
            titleTV.setText(screenTitle);

            titleTV.setVisibility(VISIBLE);
            userServicesRecyclerView.setVisibility(VISIBLE);

        } else {
            userServicesRecyclerView.setVisibility(GONE);
            titleTV.setVisibility(GONE);
        }
    }

    /**
     * Loads only while the services field is null. This view is passed as the
     * OnServicesLoadedListener, whose showServices method renders the result.
     */
    public void getServices() {
        if (services == null || services.size() < 0) {
            ServicesLoader servicesRequest = new ServicesLoader();
            String partnerServices = preferences.getString("partner_services_array", null);
            servicesRequest.loadServices(partnerServices, false, getContext(), this);
        }
    }
}
