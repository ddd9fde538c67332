/*
 * Sends plain strings to a player as action-bar text, as titles and subtitles, or as chat lines
 * that carry hover text, a click action or both. sendTitle and sendSubtitle both go through
 * sendTitleAndSubtitle with an empty string for the half they leave out. Every chat line is one
 * TextComponent sent through player.spigot().
 */
package ro.renmetro.ThePIT.support.v1_8;

import org.bukkit.entity.Player;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import ro.renmetro.ThePIT.support.VersionHandler;

/**
 * Speaks through the Spigot API, which is the same on every supported version; the other
 * handlers extend this one.
 */
public class v1_8_R1 implements VersionHandler {

    @Override
    public void sendActionBar(Player player, String message) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
    }

    @Override
    public void sendTitle(Player player, String title, Integer fadeInTime, Integer showTime, Integer fadeOutTime) {
        // An empty subtitle leaves only the title on screen; the timings pass through unchanged,
        // so a null still takes the default below.
        sendTitleAndSubtitle(player, title, "", fadeInTime, showTime, fadeOutTime);
    }

    @Override
    public void sendSubtitle(Player player, String subTitle, Integer fadeInTime, Integer showTime, Integer fadeOutTime) {
        sendTitleAndSubtitle(player, "", subTitle, fadeInTime, showTime, fadeOutTime);
    }

    /**
     * A null timing takes the client's usual one: 10 ticks in, 70 shown, 20 out.
     */
    @Override
    public void sendTitleAndSubtitle(Player player, String title, String subTitle, Integer fadeInTime, Integer showTime, Integer fadeOutTime) {
        player.sendTitle(title, subTitle, fadeInTime == null ? 10 : fadeInTime, showTime == null ? 70 : showTime,
                fadeOutTime == null ? 20 : fadeOutTime);
    }

    /**
     * Callers pass a bullet, the shown text, the hover text and a command without its slash.
     */
    @Override
    public void sendClickableHoverableMessage(Player player, String bullet, String text, String hoverText, String command) {
        // Bullet and text share one component, so the hover and click areas cover both.
        TextComponent line = new TextComponent(bullet + text);
        line.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverText).create()));
        // RUN_COMMAND runs its value as if the player typed it, so the slash is added here:
        // "thepit reload" becomes "/thepit reload".
        line.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + command));
        player.spigot().sendMessage(line);
    }

    @Override
    public void sendHoverableMessage(Player player, String bullet, String text, String hoverText) {
        TextComponent line = new TextComponent(bullet + text);
        line.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverText).create()));
        player.spigot().sendMessage(line);
    }

    @Override
    public void sendClickableMessage(Player player, String message, String clickAction, String clickValue) {
        TextComponent line = new TextComponent(message);
        // clickAction must be the exact name of a ClickEvent.Action constant, such as RUN_COMMAND
        // or OPEN_URL, or valueOf throws; no slash is added, so a command value must bring its
        // own.
        line.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(clickAction), clickValue));
        player.spigot().sendMessage(line);
    }
}
