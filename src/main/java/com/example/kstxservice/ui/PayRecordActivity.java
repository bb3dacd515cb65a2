package com.example.kstxservice.ui;

public class PayRecordActivity extends BaseAppCompatActivity {
}
