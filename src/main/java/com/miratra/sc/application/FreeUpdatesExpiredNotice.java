/*
 * A notice telling the user that their license does not cover this version. It offers one button
 * built from the "free-updates-expired" entry of the given links. The button's action key is the
 * link URL itself, so onAction opens whatever key it receives in the browser.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.NoticeLinks;
import nortania.NoticeLink;
import nortania.Notice;
import nortania.AppInfo;
import nortania.Browser;
import nortania.NoticeTextBuilder;

class FreeUpdatesExpiredNotice extends Notice {
    final ApplicationLoader outer;

  FreeUpdatesExpiredNotice(ApplicationLoader loader, final String id, final String title, final String contentIntro, final NoticePriority priority,
    final NoticeIcon customIcon,
    final boolean modalNotice, final NoticeLocation customStartUpLocation, final NoticeLinks messages) {
    super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
    this.outer = loader;
    this.messages = messages;
  }

  private final NoticeLinks messages;

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder) {
        // The label and URL come from the links passed to the constructor, looked up under the
        // fixed key "free-updates-expired".
        NoticeLink link = this.messages.get("free-updates-expired");
    contentBuilder.append("Your license does not cover this " + AppInfo.getName() + " version. You may evaluate it free of charge.");
        buttonBuilder.add(link.label, link.url);
  }

  @Override
  public void onAction(@NotNull String key) {
    // The key is the URL, because buildContent registers the button with link.url as its action
    // key.
    Browser.open(key);
  }
}
