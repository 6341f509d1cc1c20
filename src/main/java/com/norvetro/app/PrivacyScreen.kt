/*
 * Renders a scrollable column of disclaimer and terms-of-use text: a red bold heading, an intro
 * paragraph, six numbered clauses and a bold closing line. Each string is passed to t with its
 * Hebrew form first and its English form second. The composable takes no parameters and keeps no
 * state except its scroll position, so it can be placed in any container, and PrivacyScreenRtl
 * reuses it under a right-to-left layout direction.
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
import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textPrimary

@Composable
fun PrivacyScreen() {
    // verticalScroll with rememberScrollState lets text that is taller than the available space be
    // scrolled, and the remembered state keeps the scroll offset across recompositions.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Only the heading uses redAlert at 14sp. The body texts below share textPrimary at 13sp
        // with a 19sp line height, so a new clause should copy those values to match.
        Text(t("הצהרת אחריות מוגבלת", "Limited Liability Disclaimer"), color = redAlert, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(
            t(
                "אפליקציית וועליה (Norvetro) מספקת מידע על התרעות ביטחוניות לצורכי מודעות בלבד. השימוש באפליקציה מהווה הסכמה לתנאים הבאים:",
                "The Norvetro app provides information about security alerts for awareness purposes only. Use of the app constitutes agreement to the following terms:"
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        // Clause numbers are written into both strings, so inserting or removing a clause means
        // renumbering every later clause in both languages.
        Text(
            t(
                "1. האפליקציה אינה מחליפה את פיקוד העורף, מערכת האיזמל, אפליקציית צבע אדום או כל מקור רשמי אחר. בכל מקרה של התרעה, יש לפעול לפי הנחיות פיקוד העורף בלבד.",
                "1. The app does not replace the Home Front Command, the Atzmon system, Red Color app, or any other official source. In any alert, act according to Home Front Command instructions only."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        Text(
            t(
                "2. מידע מערוצי דיווח בלתי רשמיים עשוי להיות חלקי, שגוי, מאוחר, או לא מדויק. אין להסתמך עליו כמקור בלעדי.",
                "2. Information from unofficial reporting channels may be partial, incorrect, delayed, or inaccurate. Do not rely on it as an exclusive source."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        Text(
            t(
                "3. מפתחי האפליקציה אינם אחראים לכל נזק, פציעה, אובדן חיים, נזק רכושי או כל תוצאה אחרת הנובעת משימוש באפליקציה, אי קבלת התרעה, קבלת מידע שגוי, תקלה טכנית, הפסקת שירות, או כל כשל אחר.",
                "3. The app developers are not responsible for any damage, injury, loss of life, property damage or any other outcome arising from use of the app, failure to receive an alert, receiving incorrect information, technical failure, service interruption, or any other failure."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        Text(
            t(
                "4. השירות ניתן כמו שהוא (AS IS) ללא כל אחריות, מפורשת או משתמעת, לרבות אחריות לזמינות, דיוק, רציפות, או התאמה למטרה מסוימת.",
                "4. The service is provided AS IS without any warranty, express or implied, including warranties of availability, accuracy, continuity, or fitness for a particular purpose."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        Text(
            t(
                "5. בכל מצב חירום, חובה לנקוט בצעדי מיגון מיידיים ללא תלות בהתראת האפליקציה.",
                "5. In any emergency, you must take immediate protective measures regardless of the app's alert."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        Text(
            t(
                "6. המפתחים שומרים לעצמם את הזכות לשנות, להשעות או להפסיק את השירות בכל עת וללא הודעה מוקדמת.",
                "6. The developers reserve the right to change, suspend, or discontinue the service at any time without prior notice."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp
        )
        // The closing sentence reuses the body style but adds bold weight to set it apart from the
        // numbered clauses.
        Text(
            t(
                "המשך השימוש באפליקציה מהווה קבלה מלאה של תנאי שימוש אלו.",
                "Continued use of the app constitutes full acceptance of these terms."
            ),
            color = textPrimary, fontSize = 13.sp, lineHeight = 19.sp, fontWeight = FontWeight.Bold
        )
    }
}
