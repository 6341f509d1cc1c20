/*
 * Holds the app's shared Compose fragments as ready-made lambdas in one object. Most of them pass
 * a Hebrew and an English string to t and draw the result with Material Text and related
 * composables. The receiver type of each val decides where it can go: RowScope values match the
 * content slot of Material buttons, LazyItemScope values match the content of a lazy list item,
 * and receiverless values fit any @Composable () -> Unit slot. Because they are vals on an object,
 * each use gets the same lambda instance rather than a new one per call. The values hold no state
 * and can be used in any order.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import com.norvetro.app.ui.theme.AppTypography
import com.norvetro.app.ui.theme.Charcoal
import com.norvetro.app.ui.theme.Emerald
import com.norvetro.app.ui.theme.EmeraldLight
import com.norvetro.app.ui.theme.TextSecondary

internal object MainActivityComposables {
  /**
   * Bold Back text with 8.dp of vertical padding, twice the 4.dp that previewLabel, exploreLabel
   * and shareLabel use.
   */
  internal val backLabel: @Composable RowScope.() -> Unit =
      {
          Text(
              text = t("אחורה", "Back"),
              modifier = Modifier.padding(vertical = 8.dp),
              fontWeight = FontWeight.Bold
          )
      }

  /**
   * Draws ic_share tinted EmeraldLight, so the drawable's own colors are replaced by that single
   * color. The Share text becomes the contentDescription, since this lambda draws no visible text
   * for accessibility services to read.
   */
  internal val shareIcon: @Composable RowScope.() -> Unit =
      {
          Icon(
              painter = painterResource(R.drawable.ic_share),
              contentDescription = t("שתוף", "Share"),
              tint = EmeraldLight
          )
      }

  /**
   * Same 4.dp spacer as trailingSmallSpacer, but the two are separate values, so changing one
   * leaves the other as it is.
   */
  internal val smallSpacer: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier.height(4.dp))
  }

  /**
   * Passes the Family Details heading to SectionHeader. weeklyPlanHeader below does the same with
   * Weekly Plan, so both headings get whatever styling SectionHeader applies.
   */
  internal val familyDetailsHeader: @Composable LazyItemScope.() -> Unit = {
      SectionHeader(t("פרטי המשפחה", "Family Details"))
  }

  internal val weeklyPlanHeader: @Composable LazyItemScope.() -> Unit = {
      SectionHeader(t("תוכנייה שבועית", "Weekly Plan"))
  }

  /**
   * Wraps SaveButton in a LazyItemScope lambda, so it can be handed straight to a lazy list item
   * without an extra lambda at the call site.
   */
  internal val saveButtonItem: @Composable LazyItemScope.() -> Unit = {
      SaveButton()
  }

  /**
   * Same wrapping as saveButtonItem, here for ShareLinkButton.
   */
  internal val shareLinkButtonItem: @Composable LazyItemScope.() -> Unit = {
      ShareLinkButton()
  }

  /**
   * Centers a spinner above a small caption. fillMaxWidth gives the column the full width, so
   * CenterHorizontally centers both children across it. padding(32.dp) insets all four sides, and
   * spacedBy(16.dp) leaves 16.dp between the spinner and the caption.
   */
  internal val preferenceEditorLoading: @Composable () -> Unit = {
      Column(
          horizontalAlignment = Alignment.CenterHorizontally,
          verticalArrangement = Arrangement.spacedBy(16.dp),
          modifier = Modifier
              .fillMaxWidth()
              .padding(32.dp)
      ) {
          // No size modifier is set, so this indicator keeps its default size, unlike the 24.dp
          // indicators in preparingShareLoading and preparingPreviewLoading.
          CircularProgressIndicator(color = Emerald)
          // The caption uses labelSmall in TextSecondary, the same pairing as the two preparing
          // loaders further down.
          Text(
              text = t("מכין את המסגרת העדפות…", "Setting up preference editor…"),
              style = AppTypography.labelSmall,
              color = TextSecondary
          )
      }
  }

  /**
   * Small dark card with a Charcoal container and 12.dp rounded corners. The text color is set to
   * white explicitly rather than left to the card's default content color.
   */
  internal val savingCard: @Composable () -> Unit = {
      Card(
          colors = CardDefaults.cardColors(containerColor = Charcoal),
          shape = RoundedCornerShape(12.dp)
      ) {
          // The padding sits on the Text, not on the Card, so the card hugs the text plus 20.dp on
          // the left and right and 12.dp on the top and bottom.
          Text(
              text = t("שומר…", "Saving…"),
              color = Color.White,
              modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
          )
      }
  }

  /**
   * Plain Loading text with 16.dp of padding on every side and no spinner, unlike
   * preferenceEditorLoading.
   */
  internal val loadingText: @Composable () -> Unit = {
      Text(
          text = t("טוען…", "Loading…"),
          modifier = Modifier.padding(16.dp),
          color = TextSecondary
      )
  }

  /**
   * Cancel text drawn in TextSecondary instead of the inherited content color, with no extra
   * padding or weight.
   */
  internal val cancelLabel: @Composable RowScope.() -> Unit =
      {
          Text(
              text = t("בוטל", "Cancel"),
              color = TextSecondary
          )
      }

  /**
   * Bold Confirm List Details heading, built the same way as the other *Title values in this
   * object.
   */
  internal val confirmListDetailsTitle: @Composable () -> Unit = {
      Text(t(
          "אישרו פרטי רשימה",
          "Confirm List Details"
      ), fontWeight = FontWeight.Bold)
  }

  internal val familyNameField: @Composable () -> Unit = {
      ListTextField(
          value = "", onValueChange = {}, label = t("שם המשפחה", "Family Name"),
          onNext = {}
      )
  }

  internal val participantCountField: @Composable () -> Unit = {
      ListTextField(
          value = "", onValueChange = {}, label = t("מספר משתתפים", "Number of Participants"),
          onNext = {}
      )
  }

  /**
   * Plain Yes, continue text that keeps the surrounding content color, unlike cancelLabel, which
   * forces TextSecondary.
   */
  internal val yesContinueLabel: @Composable RowScope.() -> Unit =
      {
          Text(t("כן, המשך", "Yes, continue"))
      }

  /**
   * fromHtml turns each <strong> pair into a bold span and each <br> into a line break. So
   * <br><br> yields a blank line between the three English paragraphs: the no-preferences notice,
   * the reason to save, and the Continue? prompt.
   */
  internal val noSavedPreferencesText: @Composable () -> Unit = {
      Text(
          text = AnnotatedString.fromHtml(t(
              "אין לך עדיין <strong>הגדרות</strong> שמורות.<br><br>שמירת הגדרות עוזרת ל<strong>אלוהים</strong> להתאים את המנות הבאות בצורה מדויקת יותר.<br><br>המשך?",
              "You don't have any saved <strong>preferences</strong> yet.<br><br>Saving preferences helps the Oracle tailor future dishes to your family's likes and dislikes.<br><br>Continue?"
          ))
      )
  }

  /**
   * Bold No Saved Preferences heading, built like the other *Title values.
   */
  internal val noSavedPreferencesTitle: @Composable () -> Unit = {
      Text(
          t(
              "אין הגדרות שמורות",
              "No Saved Preferences"
          ), fontWeight = FontWeight.Bold
      )
  }

  /**
   * Plain Preferences text for a RowScope slot, with no styling of its own.
   */
  internal val preferencesLabel: @Composable RowScope.() -> Unit =
      {
          Text(t("הגדרות", "Preferences"))
      }

  /**
   * RowScope label form. oracleKnowsShortLabel and oracleKnowsFamilyTitle below carry related
   * wording as a two-line short label and as a bold heading.
   */
  internal val oracleKnowsFamilyLabel: @Composable RowScope.() -> Unit =
      {
          Text(t(
              "אלוהים מכיר את המשפחה",
              "The Oracle Knows the Family"
          ))
      }

  /**
   * The \n in both strings makes Text break the label onto two lines, for example Oracle on the
   * first and Knows on the second. Unlike oracleKnowsFamilyLabel, it has no RowScope receiver.
   */
  internal val oracleKnowsShortLabel: @Composable () -> Unit = {
      Text(t("אלוהים\nמכיר", "Oracle\nKnows"))
  }

  /**
   * Bold heading whose English wording differs from oracleKnowsFamilyLabel only by Your Family in
   * place of the Family.
   */
  internal val oracleKnowsFamilyTitle: @Composable () -> Unit = {
      Text(
          t(
              "אלוהים מכיר את המשפחה שלך",
              "The Oracle Knows Your Family"
          ), fontWeight = FontWeight.Bold
      )
  }

  /**
   * Rendered through fromHtml like noSavedPreferencesText. The English string splits into four
   * paragraphs at each <br><br>, with preferences and The Oracle shown in bold.
   */
  internal val savedPreferencesText: @Composable () -> Unit = {
      Text(
          text = AnnotatedString.fromHtml(t(
              "יש לך <strong>הגדרות</strong> שמורות מנתונים קודמים.<br><br>מבקש כבוד <strong>אלוהים</strong> עובר על הנתונים ומאתר מנות שיתאימו יותר לטעם של המשפחה שלךי.<br><br>לאשר יעצב את המשפחה והמשתתפים יוצאים לדרכם.<br><br>יעצב את הגדרת המשפחה עם יומנים מאוחרים.<br><br>הרשימה לחקור, יבואר? אל תזכור להנך, ומ<strong>אלוהים</strong> אוהב לייעץ.",
              "You have saved <strong>preferences</strong> from previous recipes.<br><br>Ask <strong>The Oracle</strong> to analyse your history and surface dishes your family will love most.<br><br>Approving will jump directly to family setup and participants.<br><br>You can always adjust anything later, and <strong>The Oracle</strong> learns from every meal you plan."
          ))
      )
  }

  /**
   * Bold The Oracle Is Still Learning heading, the same shape as oracleKnowsFamilyTitle.
   */
  internal val oracleStillLearningTitle: @Composable () -> Unit = {
      Text(
          t(
              "אלוהים עדיין לומד",
              "The Oracle Is Still Learning"
          ), fontWeight = FontWeight.Bold
      )
  }

  /**
   * Same wrapping pattern as saveButtonItem, here for SugarEscalatorNoticeCard.
   */
  internal val sugarEscalatorNoticeItem: @Composable LazyItemScope.() -> Unit = {
      SugarEscalatorNoticeCard()
  }

  /**
   * Preview text with 4.dp of vertical padding. exploreLabel and shareLabel use the identical Text
   * setup with other strings.
   */
  internal val previewLabel: @Composable RowScope.() -> Unit =
      {
          Text(
              text = t("צפה", "Preview"),
              modifier = Modifier.padding(vertical = 4.dp)
          )
      }

  /**
   * Plain Learn More text for a RowScope slot, without padding or weight.
   */
  internal val learnMoreLabel: @Composable RowScope.() -> Unit =
      {
          Text(t(
              "דעו עוד",
              "Learn More"
          ))
      }

  /**
   * Plain Power of Light text with no receiver, weight or color of its own, so it takes the
   * surrounding text style.
   */
  internal val powerOfLightText: @Composable () -> Unit = {
      Text(t("כוח האור", "Power of Light"))
  }

  /**
   * Same text as powerOfLightText, differing only in the bold weight.
   */
  internal val powerOfLightTitle: @Composable () -> Unit = {
      Text(
          t("כוח האור", "Power of Light"),
          fontWeight = FontWeight.Bold
      )
  }

  /**
   * Same Text setup as previewLabel, with the Explore strings.
   */
  internal val exploreLabel: @Composable RowScope.() -> Unit =
      {
          Text(
              text = t("צפיה", "Explore"),
              modifier = Modifier.padding(vertical = 4.dp)
          )
      }

  /**
   * Share text with the same 4.dp vertical padding as previewLabel. shareIcon above is the
   * separate icon form.
   */
  internal val shareLabel: @Composable RowScope.() -> Unit =
      {
          Text(
              text = t("שתוף", "Share"),
              modifier = Modifier.padding(vertical = 4.dp)
          )
      }

  /**
   * Bold heading for the Divine Light Package, built like the other *Title values.
   */
  internal val divineLightPackageTitle: @Composable () -> Unit = {
      Text(
          t(
              "זוהר האור שמאיר את עולמו של מנש",
              "The Divine Light Package"
          ), fontWeight = FontWeight.Bold
      )
  }

  /**
   * Plain Light Package text with the default style and no weight or color set.
   */
  internal val lightPackageText: @Composable () -> Unit = {
      Text(t("חבילת האור", "Light Package"))
  }

  /**
   * Uses fromHtml, so ORA is drawn bold and each <br><br> leaves a blank line. The English string
   * yields three paragraphs.
   */
  internal val oraPackageText: @Composable () -> Unit = {
      Text(
          text = AnnotatedString.fromHtml(t(
              "חבילת <strong>ORA</strong> לסובביים צפוי עוצי — מתרגש. כל משפחה חיבמה.<br><br>חוץ הסובבים עוצי, אירוי ריחיה זו פעמים ומעולם. קבּוּל ביותר, שמרפאות.<br><br>המשפחה מי המעטי.",
              "The <strong>ORA</strong> package, for families wanting a modest view. Activated, the myths sparkle. Every dish hides a story.<br><br>Symbols blessed by the ancient tradition. My gold. Very rare. This package sees the positive light.<br><br>Ora can read. Family can see."
          ))
      )
  }

  /**
   * Only the height is set, so the spacer adds a 4.dp vertical gap and takes no width.
   */
  internal val trailingSmallSpacer: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier.height(4.dp))
  }

  /**
   * Same layout as preferenceEditorLoading, except that the spinner is pinned to 24.dp.
   */
  internal val preparingShareLoading: @Composable () -> Unit = {
      Column(
          horizontalAlignment = Alignment.CenterHorizontally,
          verticalArrangement = Arrangement.spacedBy(16.dp),
          modifier = Modifier
              .fillMaxWidth()
              .padding(32.dp)
      ) {
          // Pinned to 24.dp, this spinner stays smaller than the default-sized one in
          // preferenceEditorLoading. With the same 16.dp gap, the caption therefore sits closer to
          // the top of the column.
          CircularProgressIndicator(color = Emerald, modifier = Modifier.size(24.dp))
          // Same labelSmall and TextSecondary caption style as the other two loaders; only the
          // strings differ.
          Text(
              text = t("מכין שיתוף…", "Preparing share…"),
              style = AppTypography.labelSmall,
              color = TextSecondary
          )
      }
  }

  /**
   * Laid out exactly like preparingShareLoading, but the two are separate values, so any layout
   * change has to be made in both.
   */
  internal val preparingPreviewLoading: @Composable () -> Unit = {
      Column(
          horizontalAlignment = Alignment.CenterHorizontally,
          verticalArrangement = Arrangement.spacedBy(16.dp),
          modifier = Modifier
              .fillMaxWidth()
              .padding(32.dp)
      ) {
          CircularProgressIndicator(color = Emerald, modifier = Modifier.size(24.dp))
          // These strings are the only thing that sets this value apart from
          // preparingShareLoading.
          Text(
              text = t("מכין תצוגה מקדימה…", "Preparing preview…"),
              style = AppTypography.labelSmall,
              color = TextSecondary
          )
      }
  }
}
