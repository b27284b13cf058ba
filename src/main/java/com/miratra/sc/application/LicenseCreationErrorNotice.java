/*
 * A notice saying the license file was created wrongly. It lists two bulleted steps, downloading
 * it again and registering it, and then names the expiry date of the current license in bold. No
 * buttons are added here.
 */
package com.miratra.sc.application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

class LicenseCreationErrorNotice extends Notice {
    final ApplicationLoader outer;

  LicenseCreationErrorNotice(
      ApplicationLoader loader, 
      final String id, 
      final String title, 
      final String contentIntro, 
      final NoticePriority priority,
      final NoticeIcon customIcon, 
      final boolean modalNotice, 
      final NoticeLocation customStartUpLocation,
      final Date expiryDate) {
    super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
        this.outer = loader;

    this.expiryDate = expiryDate;
  }

  private final Date expiryDate;

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder) {
    // A new formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe.
    // The pattern with Locale.US gives the full English month name, the day without padding and a
    // four-digit year.
    final String updateExpiryDateString = new SimpleDateFormat("MMMM d yyyy", Locale.US).format(expiryDate);

    contentBuilder.append("Due to an error your license file has been incorrectly created.");
    contentBuilder.newLines(2);
    contentBuilder.append("Please");
    contentBuilder.newLines(1);
    // Each bullet(false) call starts a list item right after a single line break, so the two steps
    // appear as separate bullets.
    contentBuilder.bullet(false);
    contentBuilder.appendBold("download");
    contentBuilder.append(" the license file ");
    contentBuilder.appendBold("again");
    // Sends the user back to the download link in the purchase email.
    contentBuilder.append(" from the link of the latest Cleverbridge email and");
    contentBuilder.newLines(1);
    contentBuilder.bullet(false);
    contentBuilder.append("register it using ");
    contentBuilder.appendBold("Help | Register");
    contentBuilder.append(".");
    contentBuilder.newLines(2);
    contentBuilder.appendBold("The currently registered license will expire on " + updateExpiryDateString + ".");
    contentBuilder.newLines(2);
    contentBuilder.append("Sorry for the inconvenience.");
  }
}
