package com.example.kstxservice.ui;

public class LoginActivity extends BaseAppCompatActivity {
}
