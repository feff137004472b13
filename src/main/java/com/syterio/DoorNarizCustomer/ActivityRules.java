/*
 * Shows the HTML terms passed in the "rules" extra in a WebView, loading them as UTF-8 HTML. If
 * there are extras but that text is missing or empty, it opens Add_User right away and closes
 * itself; with no extras at all, it stays on an empty WebView. Accepting opens Add_User and
 * finishes, while the back link opens MainActivity.
 */
package com.syterio.DoorNarizCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityRules extends AppCompatActivity {

    Button acceptRulesButton;
    TextView backToLoginText;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        webView = findViewById(R.id.webView);
        acceptRulesButton = findViewById(R.id.btn_accept_rules);
        backToLoginText = findViewById(R.id.txt_back_login);

        if (getIntent() != null && getIntent().getExtras() != null) {
            String rule = getIntent().getExtras().getString("rules");
            if (rule != null && !rule.isEmpty()) {
                // replaceAll treats its first argument as a regex; fontbn has no special
                // characters, so each literal occurrence is replaced.
                rule = rule.replaceAll("fontbn", "Tahoma");
                webView.loadDataWithBaseURL(null, rule, "text/html", "utf-8", null);
            } else {
                Intent intent = new Intent(ActivityRules.this, Add_User.class);
                // Both routes to Add_User clear its static mode field before starting it.
                Add_User.mode = "";
                startActivity(intent);
                finish();
            }
        }


        acceptRulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityRules.this, Add_User.class);
                Add_User.mode = "";
                startActivity(intent);
                finish();
            }
        });


        backToLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityRules.this,MainActivity.class);
                // This screen is not finished here, so it stays on the back stack under
                // MainActivity.
                startActivity(intent);
            }
        });
    }


}
