/*
 * Serializable stay rule record holding an ID, a night count, a default flag and a string, each
 * with a default value.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

data class StayRule(val ruleId:Int=0,val nights:Int=0,val isDefault:Boolean=false,val ruleStr:String="") :Serializable
