package com.example.kstxservice.ui;

public class InviteFriendsActivity extends BaseAppCompatActivity {
}
