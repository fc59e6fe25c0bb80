/*
 * Guava TypeToken subclass that captures List<MyUnitsCountsModel> at runtime so Gson can
 * deserialize that generic list.
 */
package com.cymevo.revamp.profileSettings

import com.cymevo.revamp.profileSettings.unitsManager.model.MyUnitsCountsModel
import com.google.common.reflect.TypeToken

class MyUnitsCountsTypeToken : TypeToken<List<MyUnitsCountsModel>>() {}
