package com.cymevo.revamp.call.models

/**
 * The user's metadata in SendBird's user object (SendbirdUser.metadata): its free-form keys, none of which the app
 * reads. Without this class the field's type resolved to the annotation kotlin.Metadata, which Gson cannot make.
 */
class Metadata
