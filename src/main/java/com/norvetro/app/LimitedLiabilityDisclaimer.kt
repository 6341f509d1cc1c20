/*
 * Renders a scrollable disclaimer as a column of texts: a red bold heading, an intro sentence, six
 * numbered terms and a bold closing sentence. Each text passes a Hebrew and an English string to
 * t, so the two versions sit side by side and must be edited together whenever the wording
 * changes. Colors come from the theme's RedAlert and TextPrimary, and sizes are fixed sp values,
 * so the text scales with the user's font setting.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.RedAlert
import com.norvetro.app.ui.theme.TextPrimary

@Composable
fun LimitedLiabilityDisclaimer() {
    // The column scrolls on its own, so the full text stays reachable in a container shorter than
    // the disclaimer. rememberScrollState keeps the scroll position across recompositions.
    // spacedBy puts a 10dp gap only between neighbouring texts, not before the first one or after
    // the last.
    Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Only the heading uses RedAlert and 14sp, one step above the 13sp body, which
                // sets it apart from the terms below.
                Text(
                    t("הצהרת אחריות מוגבלת", "Limited Liability Disclaimer"),
                    color = RedAlert, fontSize = 14.sp, fontWeight = FontWeight.Bold
                )
                // Every body text, from here through the closing sentence, repeats the same color,
                // 13sp size and 19sp line height. A style change should be applied to all eight
                // texts to keep the block uniform.
                Text(
                    t(
                        "אפליקציית וועליה (Norvetro) מספקת מידע על התרעות ביטחוניות לצורכי מודעות בלבד. השימוש באפליקציה מהווה הסכמה לתנאים הבאים:",
                        "The Norvetro app provides information about security alerts for awareness purposes only. Use of the app constitutes agreement to the following terms:"
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                // Term numbers 1 to 6 are typed into both strings, not generated. Inserting or
                // removing a term means renumbering every later item in both languages.
                Text(
                    t(
                        "1. האפליקציה אינה מחליפה את פיקוד העורף, מערכת האיזמל, אפליקציית צבע אדום או כל מקור רשמי אחר. בכל מקרה של התרעה, יש לפעול לפי הנחיות פיקוד העורף בלבד.",
                        "1. The app does not replace the Home Front Command, the Atzmon system, Red Color app, or any other official source. In any alert, act according to Home Front Command instructions only."
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                Text(
                    t(
                        "2. מידע מערוצי דיווח בלתי רשמיים עשוי להיות חלקי, שגוי, מאוחר, או לא מדויק. אין להסתמך עליו כמקור בלעדי.",
                        "2. Information from unofficial reporting channels may be partial, incorrect, delayed, or inaccurate. Do not rely on it as an exclusive source."
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                Text(
                    t(
                        "3. מפתחי האפליקציה אינם אחראים לכל נזק, פציעה, אובדן חיים, נזק רכושי או כל תוצאה אחרת הנובעת משימוש באפליקציה, אי קבלת התרעה, קבלת מידע שגוי, תקלה טכנית, הפסקת שירות, או כל כשל אחר.",
                        "3. The app developers are not responsible for any damage, injury, loss of life, property damage or any other outcome arising from use of the app, failure to receive an alert, receiving incorrect information, technical failure, service interruption, or any other failure."
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                Text(
                    t(
                        "4. השירות ניתן כמו שהוא (AS IS) ללא כל אחריות, מפורשת או משתמעת, לרבות אחריות לזמינות, דיוק, רציפות, או התאמה למטרה מסוימת.",
                        "4. The service is provided AS IS without any warranty, express or implied, including warranties of availability, accuracy, continuity, or fitness for a particular purpose."
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                // This term tells the reader to act on their own in an emergency, whatever the app
                // shows, so it should stay in the list even if other terms are cut.
                Text(
                    t(
                        "5. בכל מצב חירום, חובה לנקוט בצעדי מיגון מיידיים ללא תלות בהתראת האפליקציה.",
                        "5. In any emergency, you must take immediate protective measures regardless of the app's alert."
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                Text(
                    t(
                        "6. המפתחים שומרים לעצמם את הזכות לשנות, להשעות או להפסיק את השירות בכל עת וללא הודעה מוקדמת.",
                        "6. The developers reserve the right to change, suspend, or discontinue the service at any time without prior notice."
                    ),
                    color = TextPrimary, fontSize = 13.sp, lineHeight = 19.sp
                )
                // The closing sentence keeps the body style but is bold, so it stands out from the
                // numbered terms as the final statement of acceptance.
                Text(
                    t(
                        "המשך השימוש באפליקציה מהווה קבלה מלאה של תנאי שימוש אלו.",
                        "Continued use of the app constitutes full acceptance of these terms."
                    ),
                    color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, lineHeight = 19.sp
                )
            }
}
