package patriarch.common.swipeback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 界面基类（工具栏界面 ToolBar*Activity 等都继承它）
 */
public class BaseActivity extends AppCompatActivity {
}
