/*
 * Renders the home tab as a vertical list of section cards, one per HomeTabMainDataModel.
 * getItemViewType turns each model's type string into an integer code, onCreateViewHolder builds
 * the matching card view in code for that code, and onBindViewHolder casts the holder's itemView
 * back to that card class and feeds it fields of the model at that position. Codes with no card
 * (member directory not allowed, staff attendance with no items, unrecognised types) get an empty
 * row that is never bound. Rows are added through setData and removed through clearData, and both
 * redraw every row.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.fragments.interfaces.CasteVote;
import com.cymevo.revamp.dashboard.hometab.CategoriesOfferViewCard;
import com.cymevo.revamp.dashboard.hometab.CuratedOfferViewCard;
import com.cymevo.revamp.dashboard.hometab.PopularOffersViewCard;
import com.cymevo.revamp.dashboard.hometab.ServicesOfferViewCard;
import com.cymevo.revamp.dashboard.hometab.StaffAttendanceViewCard;
import com.cymevo.revamp.dashboard.hometab.model.HomeTabMainDataModel;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The integer codes must agree across getItemViewType, onCreateViewHolder and onBindViewHolder: a
 * code built as one card class but bound as another would throw ClassCastException at the cast.
 */
public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by position in every callback; setData copies the caller's elements into
     * it with addAll, so the caller's list itself is not held.
     */
    List<HomeTabMainDataModel> listdata=new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    /**
     * Handed unchanged to FeedsViewCard on each bind of the community feeds section.
     */
    CasteVote casteVote;

    public HomePageAdapter(Context context, CasteVote casteVoteInterface, FragmentManager fragmentManager) {
        this.context=context;
        this.casteVote = casteVoteInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the cached inflater only while it belongs to the parent's context; a parent with a
        // different context gets a fresh inflater.
        if (inflater == null || inflater.getContext() != parent.getContext()) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View viewToBind;
        // viewType is the code from getItemViewType. Example: a model typed "complaints" yields 4,
        // so a RecentActivityCard is built with 4 passed in, the same class used for codes 2 and
        // 7.
        switch (viewType){
            case 0:
            case 1:
                // Primary and secondary actions
                viewToBind =new PrimaryViewCard(parent.getContext());
                break;
            case 2:
                // Recent Activities
                viewToBind =new RecentActivityCard(parent.getContext(),2);
                break;

            case 4:
            case 7:
                viewToBind =new RecentActivityCard(parent.getContext(),viewType);
                break;

            case 6:
                viewToBind=new FeedsViewCard(parent.getContext());
                break;
            case 8:  // Payment Action Section
                viewToBind=new PaymentCard(parent.getContext());
                break;
            case 5:
            case 13:
                // Member Directory
                // Staff Directory
                viewToBind=new MemberDirectoryCard(parent.getContext());
                break;
            case 9:
                // Popular Offers
                viewToBind=new PopularOffersViewCard(parent.getContext());
                break;
            case 10:
                // Categories
                viewToBind=new CategoriesOfferViewCard(parent.getContext());
                break;
            case 11:
                // Services
                viewToBind=new ServicesOfferViewCard(parent.getContext());
                break;
            case 12:
                // Curated Offers
                viewToBind=new CuratedOfferViewCard(parent.getContext());
                break;
            case 1111:
                // Staff Attendance Card
                viewToBind=new StaffAttendanceViewCard(parent.getContext());
                break;

            // Reached by -1 (member directory not allowed), 1110 (staff attendance with no items)
            // and 3 (any unrecognised type); none of these has a bind case below.
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.r_empty_row, parent, false);
                viewToBind=view;
                break;
        }
        // Cards are created in code without a parent, so they get explicit params: the full list
        // width, and a height taken from their own content.
        viewToBind.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        ListItemViewHolder holder = new ListItemViewHolder(viewToBind);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Marks the holder non-recyclable, so the RecyclerView keeps it out of its recycled view
        // pool and doesn't hand this card to another row.
        holder.setIsRecyclable(false);
        // Recomputes the code for this position; it must match the code the holder was created
        // with, or the casts below fail. Codes -1, 3 and 1110 have no case and leave the empty row
        // as inflated.
        switch (getItemViewType(position)){
            case 0:
            case 1:
                // Primary and secondary actions
                ((PrimaryViewCard)holder.itemView).setData(listdata.get(position).getSectionTitle(),listdata.get(position).getVisitorsViewModels(),context);
                break;
            case 2:
                // Recent Activities
                ((RecentActivityCard)holder.itemView).setData(listdata.get(position).getRecentActivitiesModels(),context);
                break;
            case 4:
                // Open Complaints
                ((RecentActivityCard)holder.itemView).setDataComplaintData(listdata.get(position).getOpenComplaintsModels(),context,listdata.get(position).getSectionTitle());
                break;
            case 7:
                // Booking Dashboard
                ((RecentActivityCard)holder.itemView).setBookingData(listdata.get(position).getFacilityBookingList(),context);
                break;
            case 8:  // Payment Action Section
                ((PaymentCard)holder.itemView).setPaymentData(listdata.get(position).getSectionTitle(),listdata.get(position).getPaymentModel(),context);
                break;
            case 5:
            case 13:
                // Member Directory
                // Staff Directory
                ((MemberDirectoryCard)holder.itemView).setData(listdata.get(position).getMemberDirectoryModel(),listdata.get(position).getType());
                break;

            case 6:  // Community feeds
                ((FeedsViewCard)holder.itemView).setData(listdata.get(position).getFeedList(),context,casteVote,listdata.get(position).getSectionTitle());
                break;
            case 9:
                // Popular Offers
                ((PopularOffersViewCard)holder.itemView).setData(listdata.get(position).getSectionTitle(),listdata.get(position).getPopularOffersModels(),context,listdata.get(position).getPageUrl(),listdata.get(position).getImpressionsUrl());
                break;
            case 10:
                // Categories
                ((CategoriesOfferViewCard)holder.itemView).setData(listdata.get(position).getPageUrl(),listdata.get(position).getCategoriesModels(),context,listdata.get(position).getImpressionsUrl());
                break;
            case 11:
                // Services
                ((ServicesOfferViewCard)holder.itemView).setData(listdata.get(position).getPageUrl(),listdata.get(position).getServicesModels(),context,listdata.get(position).getSectionTitle(),listdata.get(position).getImpressionsUrl());
                break;
            case 12:
                // Curated Offers
                ((CuratedOfferViewCard)holder.itemView).setData(listdata.get(position).getPageUrl(),listdata.get(position).getCuratedOffersModels(),context,listdata.get(position).getSectionTitle(),listdata.get(position).getImpressionsUrl());
                break;
            case 1111:
                // Staff Attendance Card
                ((StaffAttendanceViewCard)holder.itemView).setData(listdata.get(position).getStaffAttendanceDataItemList(),context,listdata.get(position).getSectionTitle());
                break;

        }
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Tests the model's type string in a fixed order and returns the first match. primary_actions,
     * secondry_action, the three offers_ types and services are compared case-sensitively; the
     * rest ignore case, so "PAYMENT" maps to 8 but "SERVICES" falls through to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if(listdata.get(position).getType().equals("primary_actions"))
            return 0;
        else if(listdata.get(position).getType().equals("secondry_action"))
            return 1;
        else if(listdata.get(position).getType().equalsIgnoreCase("recent_activities")){
            return 2;
        }else if(listdata.get(position).getType().equalsIgnoreCase("complaints")){
            return 4;
        }else if(listdata.get(position).getType().equalsIgnoreCase("member_directory")){
            // The directory card is shown only when ACHelper.canShowMembersRibbon allows it for
            // this context; otherwise -1 routes the row to the empty layout.
            if(ACHelper.canShowMembersRibbon(context))
                return 5;
            else
                return  -1;
        }else if(listdata.get(position).getType().equalsIgnoreCase("staff_directory")){
            return 13;
        }else if(listdata.get(position).getType().equalsIgnoreCase("community_feeds")){
            return 6;
        } else if(listdata.get(position).getType().equalsIgnoreCase("facility_bookings")){
            return 7;
        }else if(listdata.get(position).getType().equals("offers_popular")){
            return 9;
        }else if(listdata.get(position).getType().equals("offers_categories")){
            return 10;
        }else if(listdata.get(position).getType().equals("offers_curated")){
            return 12;
        }else if(listdata.get(position).getType().equals("services")){
            return 11;
        }else if(listdata.get(position).getType().equalsIgnoreCase("payment")){
            return 8;
        }else if(listdata.get(position).getType().equalsIgnoreCase("staff_attendance")){
            // Needs a non-null, non-empty item list: a list of 2 items gives 1111 and the
            // attendance card, while null or 0 items give 1110 and an empty row.
            if(listdata.get(position).getStaffAttendanceDataItemList() != null && listdata.get(position).getStaffAttendanceDataItemList().size() >0)
                return 1111;
            else
                return 1110 ;
        } else{
            return 3;
        }
    }

    /**
     * Appends to what is already shown instead of replacing it, so a refresh without clearData
     * first lists each section twice; then redraws every row.
     */
    public void setData(List<HomeTabMainDataModel> commonDataList){
        listdata.addAll(commonDataList);
        notifyDataSetChanged();
    }

    /**
     * Removes all sections and redraws, leaving an empty list until setData is called again.
     */
    public void clearData()
    {
        if(listdata!=null)
            listdata.clear();
        notifyDataSetChanged();
    }

    /**
     * The id is the row position, so it belongs to the slot, not to a section, and changes when
     * sections move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Plain holder around whichever card view was built; all per-type logic lives in the card
     * classes.
     */
    protected class ListItemViewHolder extends RecyclerView.ViewHolder {

        public ListItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
