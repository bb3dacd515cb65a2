package com.example.kstxservice.ui;

public class BuyoutAgreementActivity extends BaseAppCompatActivity {
}
