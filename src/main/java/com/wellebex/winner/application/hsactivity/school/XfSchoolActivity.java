package com.wellebex.winner.application.hsactivity.school;

import com.wellebex.winner.application.hsactivity.setting.WxResultPageActivity;

/**
 * The investor school pages (route /school/h5/MobEdu/index/): the web page of the "url" extra.
 */
public class XfSchoolActivity extends WxResultPageActivity {
}
