/*
 * Two states an Arena is given when built: enabled, disabled.
 */
package ro.renmetro.ThePitMulti.arena;

public enum ArenaState {


    ENABLED,DISABLED;

}
