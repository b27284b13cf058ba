/*
 * A notice saying the support period has ended or will end, and suggesting an update license. It
 * has a purchase button that opens the "notification" link in the browser, plus remind-later and
 * close buttons. onAction handles only the purchase key itself and passes every other key to
 * Notice.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.NoticeLinks;
import nortania.NoticeButtonLabels;
import nortania.Notice;
import nortania.AppInfo;
import nortania.Browser;
import nortania.NoticeTextBuilder;

class PurchaseUpdateNotice extends Notice {

  /**
   * The purchase key comes from createActionKey, so onAction can tell it apart from the keys of
   * the standard buttons.
   */
  private final String purchaseUpdateKey = createActionKey("purchase-update");
    final ApplicationLoader outer;

  PurchaseUpdateNotice(final ApplicationLoader loader,
    final String id,
    final String title,
    final String contentIntro,
    final String placeholder,
    final NoticePriority priority,
    final NoticeIcon customIcon,
    final boolean modalNotice,
    final NoticeLocation customStartUpLocation,
    final boolean supportExpired,
    final NoticeLinks messages) {
    super(id, title, contentIntro, placeholder, priority, customIcon, modalNotice, customStartUpLocation);
    this.outer = loader;

    this.supportExpired = supportExpired;
    this.messages = messages;
  }

  private final boolean supportExpired;
  private final NoticeLinks messages;

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder)
  {
    // The flag chooses the tense only: "expired" when support is already over, "will end" when it
    // is still running.
    if (supportExpired) {
      contentBuilder.append("You may continue to use " + AppInfo.getName() + ", just your support period expired.");
    }
    else {
      contentBuilder.append("You may continue to use " + AppInfo.getName() + ", just your support period will end.");
    }
    contentBuilder.newLines(2);

    contentBuilder.append("To extend your support, please purchase an update license and upgrade to the latest " + AppInfo.getName() + " version.");

    /* The button that will launch the browser. */
        buttonBuilder.add(NoticeButtonLabels.purchaseLabel(true), purchaseUpdateKey);
    // Gaps separate the purchase, remind-later and close buttons.
    buttonBuilder.addGap();
    buttonBuilder.addRemindLater();
    buttonBuilder.addGap();
    buttonBuilder.addClose();
  }

  @Override
  public void onAction(final @NotNull String key)
  {
    // The URL is looked up only when the button is pressed, under the fixed key "notification".
    if (purchaseUpdateKey.equals(key)) {
      Browser.open(messages.get("notification").url);
    }
    else {
      // Other keys, such as remind-later and close, are handled by the base class, which calls
      // onRemindLater or onClose.
      super.onAction(key);
    }
  }

  @Override
  protected void onRemindLater() {
    // Remind-later brings the notice back after 7 days.
    remindAfterDays(7);
  }

    @Override
    public void onClose() {
        // Closing passes true to close, unlike DebugErrorTestDialog's close(false).
        close(true);
    }
}
