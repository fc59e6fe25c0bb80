/*
 * Gathers the settings and lookup lists one classifieds screen works from: image endpoints and
 * prefixes, price bounds, city and folder names, plus lists of categories, types, amenities,
 * images, prices and rental posts. The constructor fills the twelve scalar settings; the lists and
 * remaining strings are public and filled directly by callers afterwards.
 */
package com.cymevo.rent.models;

import java.util.ArrayList;
import java.util.List;

public class MetaDataModel
{
    /**
     * Field initializers run before the constructor body, but the constructor assigns each of
     * these twelve fields, so the "" defaults are replaced by whatever is passed, including null.
     */
    public String classified_image_end_point = "";
    public String classified_preview_image_prefix = "";
    public String classified_detail_image_prefix = "";
    String classified_list_image_prefix = "";
    /**
     * A String, unlike classified_limit_val, which is an int.
     */
    String classified_photo_limit;
    public String classified_grid_image_prefix="";

    String min_classified_price_val="";
    String max_classified_price_val="";
    String community_city="";
    public String classified_folder="";
    public String user_profile_photo_end_point="";
    public int classified_limit_val;

    public MetaDataModel(String classified_photo_limit, String classified_image_end_point, String classified_preview_image_prefix, String classified_detail_image_prefix, String classified_list_image_prefix, String classified_grid_image_prefix, String min_classified_price_val, String max_classified_price_val, String community_city, String classified_folder, String user_profile_photo_end_point,int classified_limit_val) {
        this.classified_photo_limit = classified_photo_limit;
        this.classified_image_end_point = classified_image_end_point;
        this.classified_preview_image_prefix = classified_preview_image_prefix;
        this.classified_detail_image_prefix = classified_detail_image_prefix;
        this.classified_list_image_prefix = classified_list_image_prefix;
        this.classified_grid_image_prefix=classified_grid_image_prefix;
        this.min_classified_price_val = min_classified_price_val;
        this.max_classified_price_val = max_classified_price_val;
        this.community_city = community_city;
        this.classified_folder = classified_folder;
        this.user_profile_photo_end_point = user_profile_photo_end_point;
        this.classified_limit_val=classified_limit_val;
    }

    /**
     * These lists start empty rather than null, so callers can add to or iterate them without a
     * null check.
     */
    public List<ClassifiedCategoriesModel> classifiedCategoriesList = new ArrayList<>();
    public String City_Name="";
    public String doc_root="";
    public String Classifieds_count="";
    public List<RuTypesModel> ruyTypesList = new ArrayList<>();
    public List<RuTypesModel> maintenanceType = new ArrayList<>();
    public List<RuTypesModel> preferredTenants = new ArrayList<>();
    public List<RuTypesModel> finishedState = new ArrayList<>();
    public List<RuTypesModel> amenitiesList = new ArrayList<>();
    public List<RuTypesModel> ruCategoryIdList = new ArrayList<>();
    public List<ClassifiedImagesModel> classifiedImageslList = new ArrayList<>();
    /**
     * The only object field here with no default; it stays null until assigned.
     */
    public ImageProcessingModel postImageData;
    public List<PriceListModel> priceList = new ArrayList<>();
    public List<PostRentalModel> postRentalList = new ArrayList<>();
    /**
     * Static: one list shared by every MetaDataModel for the life of the class, not reset when a
     * new instance is built.
     */
    public static List<ClassifiedsModel> community_propertiedList=new ArrayList<>();
    /**
     * MaxRent starts at 0 and MinRent at 1000000, so until set, the minimum is larger than the
     * maximum.
     */
    public long MaxRent = 0;
    public long MinRent = 1000000;
    public String  Community_Properties_Count="";
    public String  Avg_Rent="";
    public String  Avg_Maintenance="";
    public String  User_Relationship_Type="Owner";




}
