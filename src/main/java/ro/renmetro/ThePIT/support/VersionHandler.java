/*
 * Declares one set of methods for sending action-bar text, titles, subtitles and hover or click
 * chat messages to a player, whatever implementation is supplied.
 */
package ro.renmetro.ThePIT.support;

import org.bukkit.entity.Player;

public interface VersionHandler {

    void sendActionBar(Player player, String message);

    void sendTitle(Player player, String title, Integer fadeInTime, Integer showTime, Integer fadeOutTime);

    void sendSubtitle(Player player, String subTitle, Integer fadeInTime, Integer showTime, Integer fadeOutTime);

    void sendTitleAndSubtitle(Player player, String title, String subTitle, Integer fadeInTime, Integer showTime, Integer fadeOutTime);

    void sendClickableHoverableMessage(Player player, String bullet, String text, String hoverText, String command);
    
    void sendHoverableMessage(Player player, String bullet, String text, String hoverText);
    
    /**
     * Unlike the two chat methods above, this takes the click action and its value as separate
     * strings, with no bullet or hover text.
     */
    void sendClickableMessage(Player player, String message, String clickAction, String clickValue);

}
