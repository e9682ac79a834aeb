/*
 * Checks the factory notice list in NoticeActivity and its detail in NoticeInfoActivity. factory1
 * sees four notices, and tapping the one at position 2 passes id "2". The detail shows that
 * notice's title, a date ten days back and its text with line breaks kept, and it finishes on
 * return.
 */
package com.syvaza.hyeyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;

public class NoticeTest extends StubTest {

    @Test
    public void noticeTitlesOpenTheTitleTimeAndTextWithLineBreaks() {
        login("factory1", "123456");
        NoticeActivity screen = openList(NoticeActivity.class, R.id.lvnotice);
        ListView list = screen.findViewById(R.id.lvnotice);
        assertEquals(4, rows(list));
        // This list has no header offset, so position 2 is read and clicked directly.
        assertEquals("月底对账提醒", ((Map<?, ?>) list.getItemAtPosition(2)).get("title"));

        list.performItemClick(null, 2, 2);
        Intent tap = started(screen);
        assertEquals("2", tap.getStringExtra("id"));
        NoticeInfoActivity info = open(NoticeInfoActivity.class, tap);
        TextView text = info.findViewById(R.id.tv_info_noticeinfo);
        // The detail text loads asynchronously, so title and date are read only after it appears.
        waitFor(() -> text.length() > 0);
        assertEquals("月底对账提醒", ((TextView) info.findViewById(R.id.tv_title_noticeinfo)).getText().toString());
        assertEquals(LocalDate.now().minusDays(10).toString(),
                ((TextView) info.findViewById(R.id.tv_datetime_noticeinfo)).getText().toString());
        // The comparison is untrimmed, so the trailing newline is part of the expected text.
        assertEquals("请各门店于本月28日前完成对账。\n如有差异请联系财务部。\n", text.getText().toString());

        info.findViewById(R.id.btn_return_noticeinfo).performClick();
        assertTrue(info.isFinishing());
    }
}
