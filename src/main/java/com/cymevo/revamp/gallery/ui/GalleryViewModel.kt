/*
 * Fetches gallery albums and album images from the remote API and creates or deletes albums,
 * publishing every outcome to observers as a Resource of Loading, Success or Error. Each public
 * method launches a coroutine in viewModelScope, posts Loading (album creation first validates its
 * input), calls the API client and checks two status codes: the system code, then the app code
 * inside the response. Only when both equal 200 is the payload parsed or passed on. The image
 * request shares the offset field with its parser, so each successful response sets the value the
 * next call sends.
 */
package com.cymevo.revamp.gallery.ui

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cymevo.revamp.ApiServices.APIClient
import com.cymevo.revamp.exceptionhandler.NoConnectivityException
import com.cymevo.revamp.gallery.models.Album
import com.cymevo.revamp.gallery.models.AlbumImage
import com.cymevo.revamp.utils.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class GalleryViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Starts as null and is sent with every getAlbumImages request. After each successful image
     * response it is replaced by the "offset" value the server returns.
     */
    var offset: Int? = null

    /**
     * Each backing MutableLiveData is written with postValue from coroutines. If Loading and a
     * result are posted before the main thread runs, observers may only receive the later value.
     */
    private val _albums = MutableLiveData<Resource<List<Album>>>()
    val albums: LiveData<Resource<List<Album>>>
        get() = _albums;


    private val _addAlbum = MutableLiveData<Resource<String>>()
    val addAlbum: LiveData<Resource<String>>
        get() = _addAlbum;


    private val _albumImages = MutableLiveData<Resource<List<AlbumImage>>>()
    val albumImages: LiveData<Resource<List<AlbumImage>>>
        get() = _albumImages;

    private val _deleteAlbum = MutableLiveData<Resource<String>>()
    val deleteAlbum: LiveData<Resource<String>>
        get() = _deleteAlbum;

    /**
     * These are filled only by parseAlbumImagesResponse and keep their empty defaults until an
     * image response parses successfully.
     */
    var albumName: String = ""
        private set
    var imageCount: String = ""
        private set
    var albumDescription: String = ""
        private set

    private var galleryViewModel: GalleryViewModel? = null

    /**
     * Builds one GalleryViewModel the first time it is called and returns that same stored object
     * afterwards. The lock is held on this instance, so concurrent callers on the same instance
     * cannot create two.
     */
    @Synchronized
    fun getInstance(): GalleryViewModel {
        if (galleryViewModel == null) {
            galleryViewModel = GalleryViewModel(getApplication())
        }
        return galleryViewModel as GalleryViewModel;
    }


    /**
     * A non-200 system code reports the response message. A non-200 app code reports the app
     * status message. If both are 200, the response data is parsed into the album list.
     */
    fun getAlbums_2() = viewModelScope.launch {
        _albums.postValue(Resource.Loading())
        try {
            val apiResponse = APIClient.getInstance().apiServicesKotlin.getAlbums()
            if (apiResponse.m_system_status_code == 200) {
                if (apiResponse.m_app_response?.m_app_status_code == 200) {
                    parseAlbumResponse(apiResponse.m_app_response.m_response_data)
                } else _albums.postValue(Resource.Error(apiResponse.m_app_response.m_app_status_msg))
            } else _albums.postValue(Resource.Error(apiResponse.message))

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a JSONException raised while parsing, ends here. A
            // NoConnectivityException becomes a network message and every other exception becomes
            // a generic error.
            if (e is NoConnectivityException) _albums.postValue(Resource.Error("No network connection"))
            else _albums.postValue(Resource.Error("Could not complete your request"))
        }
    }

    /**
     * The payload is a JSON string holding "image_path" and an "album_data" array. The array is
     * converted back to text so Gson can map it to Album objects.
     */
    @Throws(JSONException::class)
    private fun parseAlbumResponse(m_response_data: String) {
        val jsonObject = JSONObject(m_response_data)
        val imagePath = jsonObject.getString("image_path")
        val dataArray = jsonObject.getJSONArray("album_data")
        val type = object : TypeToken<List<Album>>() {}.type
        val albumList: List<Album> = Gson().fromJson(dataArray.toString(), type)
        for (album in albumList) {
            // Every album gets the same shared image_path, so that path applies to all thumbnails
            // in one response.
            album.thumbnailFolderPath = imagePath
        }
        _albums.postValue(Resource.Success(albumList))
    }


    fun createNewAlbum(albumName: String, description: String) = viewModelScope.launch {

        // Validation failures post Error without a preceding Loading and make no network call. The
        // album name is checked before the description.
        if (albumName.isEmpty()) {
            _addAlbum.postValue(Resource.Error("Please enter album name"))
            return@launch
        }
        if (description.isEmpty()) {
            _addAlbum.postValue(Resource.Error("Please enter description"))
            return@launch
        }

        _addAlbum.postValue(Resource.Loading())

        try {
            val apiResponse = APIClient.getInstance().apiServicesKotlin.addAlbum(albumName, description)
            if (apiResponse.m_system_status_code == 200) {
                if (apiResponse.m_app_response?.m_app_status_code == 200) {
                    // On success the raw response data string is passed through unparsed.
                    _addAlbum.postValue(Resource.Success(apiResponse.m_app_response.m_response_data))
                } else _addAlbum.postValue(Resource.Error(apiResponse.m_app_response.m_app_status_msg))
            } else _addAlbum.postValue(Resource.Error(apiResponse.message))

        } catch (e: Exception) {
            if (e is NoConnectivityException) _addAlbum.postValue(Resource.Error("No network connection"))
            else _addAlbum.postValue(Resource.Error("Could not complete your request"))
        }
    }

    /**
     * Uses the current offset, so calling this repeatedly walks through pages only as far as the
     * server's returned offsets lead.
     */
    fun getAlbumImages(albumId: String) = viewModelScope.launch {
        _albumImages.postValue(Resource.Loading())
        try {
            val apiResponse = APIClient.getInstance().apiServicesKotlin.getAlbumImages(albumId,offset)
            if (apiResponse.m_system_status_code == 200) {
                if (apiResponse.m_app_response?.m_app_status_code == 200) {
                    parseAlbumImagesResponse(apiResponse.m_app_response.m_response_data)
                } else _albumImages.postValue(Resource.Error(apiResponse.m_app_response.m_app_status_msg))
            } else _albumImages.postValue(Resource.Error(apiResponse.message))

        } catch (e: Exception) {
            if (e is NoConnectivityException) _albumImages.postValue(Resource.Error("No network connection"))
            else _albumImages.postValue(Resource.Error("Could not complete your request"))
        }
    }

    @Throws(JSONException::class)
    private fun parseAlbumImagesResponse(m_response_data: String) {
        val jsonObject  = JSONObject(m_response_data)

        // Offset is updated before the other fields are read. If a later key is missing, the new
        // offset stays set even though an Error is posted.
        offset = jsonObject.getInt("offset")

        // The album details are stored before Success is posted, so an observer reacting to
        // Success can read the name, count and description.
        albumName = jsonObject.getJSONObject("album_details").getString("album_name")
        imageCount = jsonObject.getJSONObject("album_details").getString("total_images")
        albumDescription = jsonObject.getJSONObject("album_details").getString("album_description")

        val dataArray = jsonObject.getJSONArray("album_images")
        val type = object : TypeToken<List<AlbumImage>>() {}.type
        val albumImages: List<AlbumImage> = Gson().fromJson(dataArray.toString(), type)
        _albumImages.postValue(Resource.Success(albumImages))
        Log.d("GalleryViewModel", "parseAlbumImagesResponse: ${Gson().toJson(albumImages)}")
    }

    /**
     * Success carries a fixed confirmation message rather than anything from the server's response
     * data.
     */
    fun deleteAlbumById(albumId: String) = viewModelScope.launch {
        _deleteAlbum.postValue(Resource.Loading())

        try {
            val apiResponse = APIClient.getInstance().apiServicesKotlin.deleteAlbumById(albumId)
            if (apiResponse.m_system_status_code == 200) {
                if (apiResponse.m_app_response?.m_app_status_code == 200) {
                    _deleteAlbum.postValue(Resource.Success("Album deleted successfully"))
                } else _deleteAlbum.postValue(Resource.Error(apiResponse.m_app_response.m_app_status_msg))
            } else _deleteAlbum.postValue(Resource.Error(apiResponse.message))

        } catch (e: Exception) {
            e.printStackTrace()
            if (e is NoConnectivityException) _deleteAlbum.postValue(Resource.Error("No network connection"))
            else _deleteAlbum.postValue(Resource.Error("Could not complete your request"))
        }
    }

}
