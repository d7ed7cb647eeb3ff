/*
 * Serializable destination record holding an integer ID and a name.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

/**
 * All fields have defaults, so it can be built without arguments.
 */
data class District(
    val destID: Int = 0,
    val destName:String=""
) : Serializable
