package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.base.BaseActivity;

import listener.ContactKeyListener;
import app.coupon.MemberItemClickListener;
import app.coupon.MemberListAdapter;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.ContactInfo;

import java.util.ArrayList;

public class ContactListActivity extends BaseActivity {

    /**
     * DEFAULT_INDEX is 0, while selectedIndex starts at -1, meaning nothing is selected yet.
     */
    public static final int DEFAULT_INDEX = 0; // 기본 선택 인덱스

    public EditText etContactName;

    public ListView lvList;
    public MemberListAdapter contactAdapter; // 연락처 리스트 어뎁터

    /**
     * This must stay within the bounds of contacts when it is 0 or more, because confirm reads
     * contacts.get(selectedIndex) directly.
     */
    public int selectedIndex = -1; // 선택한 멤버(데이터) index

    // 연락처 리스트
    public ArrayList contacts;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_list);

        // 연락처 리스트 초기화
        contacts=new ArrayList();

        // 검색어 입력
        etContactName = ((EditText)findViewById(R.id.et_contact_name));
        // EditText KeyListener 정의 및 설정
        etContactName.setOnKeyListener(new ContactKeyListener(this));

        // click event 설정
        findViewById(R.id.tv_btn_confirm).setOnClickListener(this); // 확인 버튼

        // ListView 관련 설정
        lvList = ((ListView)findViewById(R.id.lv_list));
        // ListView item click event 설정
        lvList.setOnItemClickListener(new MemberItemClickListener(0, this));

        // 어뎁터 설정
        contactAdapter = new MemberListAdapter(0, this);
        lvList.setAdapter(contactAdapter);

        // actionBar 설정
        super.init(this, getString(R.string.title_select_contact), false);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_btn_confirm) { // 확인 버튼

            // 유저 선택 시
            if(selectedIndex >= 0) {
                // The element is cast to ContactInfo, so every item added to the raw contacts list
                // must be a ContactInfo.
                ContactInfo selectedMember = (ContactInfo)contacts.get(selectedIndex);

                Intent intent = new Intent();
                // 이름
                intent.putExtra("nmKey", selectedMember.getName());
                // 전화번호
                intent.putExtra("noKey", selectedMember.getNumbers());

                // 정상
                setResult(RESULT_OK, intent);
            }

            // 종료
            finish();
        } else {
            super.onClick(view); // BaseActivity onClick 호출
        }
    }

}
