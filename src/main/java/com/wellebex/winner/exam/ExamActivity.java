/*
 * Shows an exam as a list driven by ExamAnswerAdapter and, when the submit button is tapped, asks
 * the adapter to check the answers. A failed check shows its message and scrolls the list to the
 * row it names. The screen closes at once when it is started without an "id" extra.
 */
package com.wellebex.winner.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 考试主页
 *
 */

public class ExamActivity extends AbstractActivity {

    private ListView listView;
    private ExamAnswerAdapter mAdapter;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.exam_activity);
        listView = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);
        listView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
        // A missing or empty "id" extra ends the activity before the submit listener and adapter
        // are set up, so mAdapter is never created on that path.
        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            finish();
        } else {
            findViewById(R.id.submit_ok_button).setOnClickListener(clickListener);
            mAdapter = new ExamAnswerAdapter(this);
            listView.setAdapter(mAdapter);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TypeName typeName = mAdapter.checkAnswers();
            // checkAnswers signals a failed check with type "-1"; the name carries the message,
            // and the drawable field is used as the list position to scroll to, so a failing
            // result has to hold a valid row index.
            if (typeName.getType().equals("-1")) {
                showToast(typeName.getName());
                listView.setSelection(typeName.getDrawable());
            }
        }
    };

    private ResponseListener httplistener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
        }
    };

}
