/*
 * Lists five fixed correction kinds as enum constants with lowercase names.
 */
package ctrip.android.tour.search.model

enum class SearchCorrection {
    partial_hit_kwd, rollback_kwd, deductive_kwd, same_name_kwd,
    revert_kwd
}
