/*
 * Runs a small AWT dictionary window that converts between a word and its reading, backed by a
 * JapaneseDictionary that is loaded on first use and then cached. main picks the message language
 * from the default locale and the command-line options, may turn on debug tracing, then blocks in
 * License until a key typed into a masked text area is accepted, and finally builds the main frame
 * in mainLoop. One instance is the text, item and action listener for every component, so the
 * handlers tell events apart by their source or by button label. They also rely on instance fields
 * that record which frame or dialog is open. Every message, label and debug line exists in an
 * English and a Japanese form, and isJapanese picks one at each use.
 */
package dict.window;

import dict.JapaneseDictionary;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/*
 *      <pre>
 * 辞書アプリケーション
 * </pre>
 * 
 */
public class DictionaryCommand implements ActionListener, TextListener, ItemListener
{
    //--------------
    //----Commandプログラム名
    private static String DICTIONARY_TOOL                   = "Directory"                         ;
    private static String LICENSE_DICTIONARY_TOOL           = "License of Directory"              ;
    /**
     * Printed by both printUsage overloads; it names the short options that main reads.
     */
    private static String DICTIONARY_USAGE                  = "dict.window.DictionaryCommand [-l jpn|eng][-g]" ;
    //--------------
    //----オプション
    private static String LANGUAGE_OPTION                   = "-l"       ;
    /**
     * Long flags that select the language without taking a value; main checks them after the -l
     * value, so they override it.
     */
    private static String ENGLISH_LANGUAGE_OPTION           = "-leng"    ;
    private static String JAPANESE_LANGUAGE_OPTION          = "-ljpn"    ;
    private static String DEBUG_OPTION                      = "-g"       ;
    private static String ENGLISH_LANGUAGE                  = "eng"      ;
    private static String JAPANESE_LANGUAGE                 = "jpn"      ;
    /**
     * System property that getJapaneseDictionary reads for the dictionary location; when it is
     * unset, the DICTIONARY value is used instead.
     */
    private static String DICTIONARY_PATH                   = "dict.path"      ;
    
    /**
     * Mask character written into the license text area in place of each typed key character.
     * textValueChanged treats a text made only of this character as already masked and leaves it
     * alone.
     */
    private static String STAR_LABEL                        = "*"        ;

    
    private static String DIALOG                            = "Dialog"            ;
    private static String REFERENCE_DIALOG                  = "Reference dialog"  ;
    /**
     * textValueChanged ignores a field holding only this one character, so a lone line break does
     * not trigger truncation of either field.
     */
    private static String RETURN_CODE                       = "\n"                ;
    
    //---------------
    //----デバッグフラグ
    private static boolean debug_flag                       = false               ;
    
    //---------------
    //----本辞書--------------------------------------------
    //---------------
    //----ボタン
    private static String EXECUTE_LABEL                     = "Execute"           ;
    private static String EXECUTE_LABEL_JAPANESE            = "実行"              ;
    /**
     * An AWT Button reports its label as its action command unless a command is set explicitly.
     * actionPerformed therefore recognises each button by comparing the command with these labels
     * and their Japanese counterparts.
     */
    private static String OK_LABEL                          = "TRANSLATION"           ;
    private static String REGISTER_LABEL                    = "REGISTER"          ;
    private static String DELETE_LABEL                      = "DELETE"            ;
    private static String CLOSE_LABEL                       = "CLOSE"             ;
    private static String ALL_LABEL                         = "All"               ;
    //---------------
    //----テキスト
    private static String YOM_TITLE                         = "Pronounce"         ;
    private static String TEXT_TITLE                        = "Japanese"               ;
    //---------------
    //----日本語ボタン、テキスト
    private static String OK_JAPANESE_LABEL                 = "変換"             ;
    /**
     * Same text as CLOSE_JAPANESE_LABEL, so a button carrying either label is dispatched to the
     * close branch of actionPerformed.
     */
    private static String CANCEL_JAPANESE_LABEL             = "閉じる"            ;
    private static String REGISTER_JAPANESE_LABEL           = "登録"              ;
    private static String DELETE_JAPANESE_LABEL             = "削除"              ;
    private static String CLOSE_JAPANESE_LABEL              = "閉じる"            ;
    private static String ALL_JAPANESE_LABEL                = "リスト"            ;
    private static String YOM_JAPANESE_TITLE               = "読み"              ;
    private static String TEXT_JAPANESE_TITLE              = "漢字"              ;
    /**
     * Static, like debug_flag, so the language chosen through setJapanese is shared by every
     * instance and every handler.
     */
    private static boolean japanese_flag                    = false               ;
    private static String UTF8KEY                           = "UTF-8"             ;
    private static String SPACE                             = " "                 ;
    private static String NEW_LINE                          = "\n"                ;
    
    //---------------
    //----エラーメッセージ
    private static String START_LABEL                       = "Start"             ;
    private static String ACTION_LABEL                      = "Action"            ;
    
    private static String EMPTY_LIST                        = "Empty list."       ;
    private static String EMPTY_LIST_JAPANESE               = "リストが空です。"            ;
    private static String STATIC_DICTIONARY                 = "Current dictionary is static."           ;
    private static String STATIC_DICTIONARY_JAPANESE        = "現在のディレクトリは静的なものです。"           ;
    /**
     * Fallback location passed to JapaneseDictionary.valueOf when the dict.path property is
     * absent.
     */
    private static String DICTIONARY                        = "dictionary"        ;
    
    /**
     * Created on first use by getJapaneseDictionary and reused by every button handler after that;
     * it stays null until a load succeeds.
     */
    private JapaneseDictionary japanese_dictionary   = null                ;
    
    //-------------
    //----ライセンス関連
    private static volatile boolean license_flag            = false               ;
    /**
     * These two flags are written on the AWT event thread by actionPerformed and polled by License
     * on the calling thread. volatile makes each write visible to that polling loop. Neither flag
     * is ever reset, so once either is set it stays set.
     */
    private static volatile boolean license_error_flag      = false               ;
    /**
     * Value that the key held in current_license_code must equal; actionPerformed compares them
     * while the license frame is open.
     */
    private static String LICENSE_CODE                      = "DICTIONARY20121228" ;
    private static String LICENSE_TITLE                     = "Please License input"    ;
    private static String LICENSE_TITLE_JAPANESE            = "ライセンスキーを入力して下さい。"    ;
    private static String LICENSE_ERROR                     = "License error"     ;
    private static String LICENSE_ERROR_JAPANESE            = "ライセンスキーが異常です。"   ;
    
    //-------------
    //----エラーメッセージ
    private static String INTERNAL_ERROR                              = "Internal error"              ;
    private static String INTERNAL_ERROR_JAPANESE                     = "プログラム内部で問題が発生しました。" ;
    private static String PARAMETER_ERROR                             = "Parameter error."            ;
    private static String PARAMETER_ERROR_JAPANESE                    = "パラメータが異常です。"               ;
    private static String DICTIONARY_IO_ERROR                         = "I/O error happened in reading Dictionary.";
    private static String DICTIONARY_IO_ERROR_JAPANESE                = "辞書の読み込みで異常が発生しました。";
    private static String JAPANESE_NOT_FOUND                          = "Not found japanese entry."          ;
    private static String JAPANESE_NOT_FOUND_JAPANESE                 = "漢字が見つかりませんでした。"          ;
    private static String PRONOUNCE_NOT_FOUND                         = "Not found pronounce entry."         ;
    private static String PRONOUNCE_NOT_FOUND_JAPANESE                = "よみがみつかりませんでした。"         ;
    private static String FAIL_TO_GET_THE_LIST                        = "Fail to get the lis."               ;
    private static String FAIL_TO_GET_THE_LIST_JAPANESE               = "リストの読み込みに失敗しました。"     ;
    private static String ITEM_NOT_FOUND                              = "Please specify word and pronounce." ;
    private static String ITEM_NOT_FOUND_JAPANESE                     = "漢字と読みを指定して下さい。";
    private static String ILLEGAL_ENTRY                               = "Illegal entry."                     ;
    private static String ILLEGAL_ENTRY_JAPANESE                      = "項目が異常で追加出来ませんでした。"    ;
    private static String FAIL_DELETE_ENTRY                           = "Fail to delete the entry."          ;
    private static String FAIL_DELETE_ENTRY_JAPANESE                  = "エントリの削除に失敗しました。"        ;
    private static String WRITE_IO_ERROR                              = "Write I/O error"                    ;
    private static String WRITE_IO_ERROR_JAPANESE                     = "書き込み異常が発生しました。"          ;
    
    //-------------
    //----デバッグメッセージ
    private static String DEBUG_ENABLE_DEBUG                          = "Enable debug condition."    ;
    private static String DEBUG_ENABLE_DEBUG_JAPANESE                 = "デバッグ状態になりました。"    ;
    private static String DEBUG_SET_DEBUG                             = "call setDebug()"            ;
    private static String DEBUG_SET_DEBUG_JAPANESE                    = "setDebug()が呼び出されました。"     ;
    private static String DEBUG_START_MAINLOOP                        = "run in mainloop()."      ;
    private static String DEBUG_START_MAINLOOP_JAPANESE               = "mainloop()が開始しました。"          ;
    private static String DEBUG_MAKE_ACTION_PANEL                     = "Make a panel that manages TRANSLATION and CANCEL button.";
    private static String DEBUG_MAKE_ACTION_PANEL_JAPANESE            = "変換／閉じるパネルを生成します。";
    private static String DEBUG_MAKE_OPERATION_PANEL                  = "Make a panel that manages REGISTER and DELETE button.";
    private static String DEBUG_MAKE_OPERATION_PANEL_JAPANESE         = "登録／削除パネルを生成します。";
    private static String DEBUG_ALL_LIST                              = "All List."    ;
    private static String DEBUG_ALL_LIST_JAPANESE                     = "全リスト";
    private static String DEBUG_YOM_TEXT                              = "Make a panel that manages TEXT AREA"    ;
    private static String DEBUG_YOM_TEXT_JAPANESE                     = "読みテキストパネルを生成します。"        ;
    private static String DEBUG_TEXT_AREA                             = "Make a panel that manages TEXT AREA"    ;
    private static String DEBUG_TEXT_AREA_JAPANESE                    = "読みテキストパネルを生成します。"        ;
    private static String DEBUG_ACTION_EVENT                          = "ActionEvent happends."    ;
    private static String DEBUG_ACTION_EVENT_JAPANESE                 = "ActionEvent イベントが発生しました。"  ;
    private static String DEBUG_ALL_EVENT                             = "Event type is All Event."    ;
    private static String DEBUG_ALL_EVENT_JAPANESE                    = "全リストイベントを処理します。"         ;
    private static String DEBUG_OK_EVENT                              = "Event type is TRANSLATION Event."    ;
    private static String DEBUG_OK_EVENT_JAPANESE                     = "変換イベントを処理します。"    ;
    private static String DEBUG_CANCEL_EVENT                          = "Event type is CANCEL Event."    ;
    private static String DEBUG_CANCEL_EVENT_JAPANESE                 = "閉じるイベントを処理します。"  ;
    private static String DEBUG_REGISTER_EVENT                        = "Event type is REGISTER Event."    ;
    private static String DEBUG_REGISTER_EVENT_JAPANESE               = "登録イベントを処理します。"      ;
    private static String DEBUG_DELETE_EVENT                          = "Event type is DELETE Event."    ;
    private static String DEBUG_DELETE_EVENT_JAPANESE                 = "削除イベントを処理します。"      ;
    private static String DEBUG_CLOSE_EVENT                           = "Event type is CLOSE Event."    ;
    private static String DEBUG_CLOSE_EVENT_JAPANESE                  = "閉じるイベントを処理します。"   ;
    private static String DEBUG_TEXT_VALUE_CHANGED                    = "TextValueChanged happends"           ;
    private static String DEBUG_TEXT_VALUE_CHANGED_JAPANESE           = "TextValueChanged イベントが発生しました。"      ;
    private static String DEBUG_ITEM_STATE_CHANGED                    = "ItemStateChanged happends"           ;
    private static String DEBUG_ITEM_STATE_CHANGED_JAPANESE           = "ItemStateChanged イベントが発生しました。"      ;
    private static String DEBUG_TEXT_UPDATE_OFF                       = "Not update text."          ;
    private static String DEBUG_TEXT_UPDATE_OFF_JAPANESE              = "入力チェックをバイパスしました。"     ;
    private static String DEBUG_LISTENER                              = "setup listener."                   ;
    private static String DEBUG_LISTENER_JAPANESE                     = "リスナーを設定します。"                  ;
    private static String DEBUG_YOM_TEXT_LABEL                        = "Pronounce Text";
    private static String DEBUG_YOM_TEXT_LABEL_JAPANESE               = "読みのテキスト";
    private static String DEBUG_KAN_TEXT                              = "Word Text";
    private static String DEBUG_KAN_TEXT_JAPANESE                     = "漢字のテキスト";
    private static String DEBUG_CREATE_JAPANESE_DICTIONARY            = "Create JapaneseDictionary";
    private static String DEBUG_CREATE_JAPANESE_DICTIONARY_JAPANESE   = "日本語辞書を生成しました。"   ;
    private static String DEBUG_RETURN_JAPANESE_DICTIONARY            = "Return JapaneseDictionary";
    private static String DEBUG_RETURN_JAPANESE_DICTIONARY_JAPANESE   = "日本語辞書を返す。"    ;
    private static String DEBUG_GET_CANDIDATE                         = "Call getCandidate()"   ;
    private static String DEBUG_GET_CANDIDATE_JAPANESE                = "漢字候補の取得処理を呼び出します。"    ;
    private static String DEBUG_ONLY_ONE                              = "Get only one item.";
    private static String DEBUG_ONLY_ONE_JAPANESE                     = "項目が１つだけでした。"        ;
    private static String DEBUG_SELECTION_LIST                        = "Make a list for selection.";
    private static String DEBUG_SELECTION_LIST_JAPANESE               = "選択リストを作成します。"        ;
    private static String DEBUG_GET_ENTRY                             = "Call findEntry()"        ;
    private static String DEBUG_GET_ENTRY_JAPANESE                    = "読みの取得処理を呼び出します。"  ;
    private static String DEBUG_ADD_LIST                              = "Call addItem()";
    private static String DEBUG_ADD_LIST_JAPANESE                     = "項目を追加します。"              ;
    private static String DEBUG_SET_TEXT                              = "Call setText()";
    private static String DEBUG_SET_TEXT_JAPANESE                     = "テキストを設定します。"                   ;
    private static String DEBUG_ERASE_TEXT                            = "Erase Text"   ;
    private static String DEBUG_ERASE_TEXT_JAPANESE                   = "文字を削除します。"             ;
    private static String DEBUG_SHIFT_JIS_TEXT                        = "Shift JIS Text";
    private static String DEBUG_SHIFT_JIS_TEXT_JAPANESE               = "シフトJISテキストです。"               ;
    
    //-------------
    //----ライセンス用コンポーネント
    private Frame   license_dictionary_frame  =  null         ;     // ライセンスフレーム
    /**
     * Components of the license frame built in License. While license_dictionary_frame is
     * non-null, text and action events are routed to license handling instead of the main window.
     */
    private Label   license_label             =  null         ;
    private TextArea   license_text_box       =  null         ;
    private Button  license_ok_button         =  null         ;
    
    //i -------------
    //----定義
    private static int MAX_ROWS         = 10               ; // リストの行数
    //i -------------
    //----ボタン
    private Button ok_button            = null               ; // 変換ボタン
    private Button cancel_button        = null               ; // 終了ボタン
    private Button register_button      = null               ; // 登録ボタン
    private Button delete_button        = null               ; // 削除ボタン
    /**
     * Set just before the modal warning dialog is shown and cleared by the close branch of
     * actionPerformed. That branch uses it together with all_dialog_flag to decide whether a close
     * press hides a dialog or ends the program.
     */
    private boolean warning_dialog_flag = false              ; // Warning ダイアログ管理フラグ
    /**
     * The close branch checks this before warning_dialog_flag, so when both are set the list
     * dialog is closed first.
     */
    private boolean all_dialog_flag     = false              ; // All List ダイアログ管理フラグ
    private Button list_button          = null               ; // All List ボタン。
    
    //i -------------
    //----パネル
    private Panel action_panel          = null               ; // 操作パネル
    private Panel operation_panel       = null               ; // 登録パネル
    private Label message_label         =  null              ;     // メッセージラベル
    /**
     * Owner frame passed to each modal Dialog that the handlers create.
     */
    private Frame   dictionary_frame    =  null              ;     // メインフレーム
    
    //i -------------
    //----テキスト関連
    private boolean text_update_flag    = true               ; // テキスト更新用フラグ
    private Panel text_panel            = null               ; // テキストパネル
    private Label text_title            = null               ; // テキストタイトルラベル
    /**
     * Word field. itemStateChanged and the translation branch write candidates into it, and
     * textValueChanged cuts its text at the first one-byte character.
     */
    private TextArea text_box              ; // 漢字テキストエリア
    /**
     * Lowered around the programmatic setText in textValueChanged, so a text event raised by that
     * call returns early instead of being filtered again. text_update_flag plays the same role for
     * text_box.
     */
    private boolean yom_text_update_flag = true              ; // 読みテキスト更新用フラグ
    private Panel yom_text_panel        = null               ; // 読みテキストパネル
    private Label yom_text_title        = null               ; // 読みテキストタイトルラベル
    private TextArea yom_text_box          ; // 読みテキストエリア
    
    //i -------------
    //----選択リスト
    private Dialog selection_dialog     = null               ; // 選択ダイアログ
    /**
     * Rebuilt for every translation that yields several candidates; itemStateChanged reads the
     * chosen entry from it by index.
     */
    private List selection_list         = null               ; // 選択リスト
    
    //i -------------
    //----警告メッセージ
    private Dialog warning_dialog       = null               ; // 警告ダイアログ
    /**
     * Created once by getWarningDialog; later warnings only replace its text.
     */
    private Label warning_label         = null               ; // 警告ラベル
    private Button warning_button       = null               ; // 警告ボタン
    
    //i -------------
    //----読みリスト
    private Dialog all_dialog           = null               ; // 全リストダイアログ
    /**
     * Recreated on each list request and placed in a fresh all_dialog, which the close branch
     * disposes.
     */
    private List all_list               = null               ; // 読みリスト
    private Button all_button           = null               ; // 閉じるボタン
    
    private static String OBJECT_TYPE_TITLE = "Object type"        ;
    private static String OBJECT_TYPE_TITLE_JAPANESE = "オブジェクトタイプ"        ;
    private static String INTEGER_VALUE_TITLE_JAPANESE = "Integerの値"    ;
    private static String INTEGER_VALUE_TITLE = "Ineger Value"    ;
   // ItemStateChanged     : 選択処理
    public void itemStateChanged (ItemEvent e)
    {
        // Handles a pick from the candidate list. For a SELECTED event the chosen row's string is
        // written into the word field and the candidate dialog is hidden. Any other state change
        // also hides the dialog but leaves the field unchanged.
        if ( isDebug() )
        {
            if ( isJapanese() )
            {
                System.err.println( DEBUG_ITEM_STATE_CHANGED_JAPANESE ) ;
            }
           else
           {
                System.err.println( DEBUG_ITEM_STATE_CHANGED ) ;
           }
           
        }
        
        // A null event is only reported on standard error; the dialog state is not touched.
        if ( e == null )
        {
            String message = INTERNAL_ERROR                ;
            if ( isJapanese() ) message = INTERNAL_ERROR_JAPANESE       ;
            System.err.println( message ) ;
            return ;
        }

       // 選択処理
       if ( selection_dialog != null )
       {
           // 選択された項目の取得
           if ( e.getStateChange() == ItemEvent.SELECTED )
           {
              // For an item event from java.awt.List, getItem returns the chosen row index boxed
              // as an Integer, not the row text.
              Object object = e.getItem() ;
              
              if ( isDebug() == true ) 
              {
                  if ( isJapanese() )
                  {
                    System.err.println( OBJECT_TYPE_TITLE_JAPANESE + SPACE + object.getClass().getName() ) ;
                    if ( object instanceof Integer )
                    {
                       System.err.println( INTEGER_VALUE_TITLE_JAPANESE + SPACE + String.valueOf( object ) ) ;
                    }
                      
                  }
                 else
                 {
                    System.err.println( OBJECT_TYPE_TITLE + SPACE + object.getClass().getName() ) ;
                    if ( object instanceof Integer )
                    {
                       System.err.println( INTEGER_VALUE_TITLE + SPACE + String.valueOf( object ) ) ;
                    }
                 }
              }
              
              // The index is resolved against the current selection_list, which the translation
              // branch replaces before each display. Example: with candidates A, B and C, clicking
              // the second row gives Integer 1 and writes B.
              if ( object instanceof Integer )
              {
                  String value = selection_list.getItem( (Integer)object ) ;
                  if ( value != null )
                  {
                      if ( isDebug() == true ) 
                      {
                          if ( isJapanese() )
                          {
                             System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + text_box.toString() + SPACE + value    ) ;
                          }
                         else
                         {
                             System.err.println( DEBUG_SET_TEXT + SPACE + text_box.toString() + SPACE + value    ) ;
                         }
                      }
                      // If this change raises a text event, textValueChanged filters it like typed
                      // input, so a candidate that contains a one-byte character keeps only the
                      // text before that character.
                      text_box.setText( value ) ;
                  }
              }
             else
             {
                 if ( !isJapanese() )
                 {
                    System.err.println( INTERNAL_ERROR ) ;
                 }
                else
                {
                    System.err.println( INTERNAL_ERROR_JAPANESE ) ;
                }
                 // A non-Integer item is reported as an internal error. The dialog is still hidden
                 // so that the modal wait in the translation branch ends.
                 selection_dialog.setVisible( false ) ;
                  return  ;
                  
             }
           }
           // Hiding the modal dialog lets the show call in the translation branch return.
           selection_dialog.setVisible( false ) ;
       }
       
        return ;
 
    }
    
    /**
     * Holds the real license key as typed, one character per star shown in the license text area.
     * Only textValueChanged updates it, and actionPerformed reads it.
     */
    private String current_license_code     = new String() ;
 // テキスト変更時の中身チェック
    public void textValueChanged( TextEvent e )
    {

        // Two uses share this listener. While the license frame exists, every text event is
        // treated as license input and masked. Otherwise the event source decides whether the word
        // field or the reading field is filtered, and each is cut back at the first character it
        // does not accept.
        if ( isDebug() )
        {
            if ( isJapanese() )
            {
                System.err.println( DEBUG_TEXT_VALUE_CHANGED_JAPANESE ) ;
            }
           else
           {
                System.err.println( DEBUG_TEXT_VALUE_CHANGED ) ;
           }
           
        }
        
        // ライセンスキーは内部に保持し、表示はアスタリスクに置き換える
        if ( license_dictionary_frame != null )
        {
            // Masking works by comparing the box with current_license_code. A shorter box means
            // one character was removed. Anything else is taken as one new character at the first
            // position that is not a star.
            String license_text = license_text_box.getText()  ;
            // Deletion removes the stored character at the caret. Example: the stored key is ABC
            // and the box now shows two stars with the caret at 1; left is A, the caret is not 2,
            // so right is C and the stored key becomes AC. One character is removed per event.
            if ( current_license_code.length() > license_text.length() )
            {
               // DELETE 押下の場合 
               String left  =  current_license_code.substring( 0, license_text_box.getCaretPosition() ) ;
               String right = new String() ;
               // When the caret equals the last stored index, nothing after it is kept. Example:
               // stored ABC with the caret at 2 gives left AB and an empty right, so the key
               // becomes AB.
               if ( license_text_box.getCaretPosition() != current_license_code.length() -1 )
               {
                  right =  current_license_code.substring( license_text_box.getCaretPosition() +1 ) ;
               }
               current_license_code =  new String( left + right ) ;
               return ;  
            }
            
            // Finds the first character that is not a star. A text made only of stars, such as the
            // one written back below, ends the event here.
            int i = 0 ;
            for ( ; i < license_text.length() ; i++ )
            {
                if ( license_text.substring( i, i+1 ).compareTo( STAR_LABEL ) != 0 ) break ;
            }
            if ( i == license_text.length() ) return ;
            String car = license_text.substring( i, i+1 ) ;
            String left  =  current_license_code.substring( 0, i        ) ;
            String right = new String() ;
            // If i equals the stored length, the new character is appended; otherwise it is
            // inserted before the stored character at i. Example: the stored key is AB and the box
            // reads two stars then x; i is 2, equal to the length, so the key becomes ABx and the
            // box is rewritten as three stars.
            if ( i != current_license_code.length() )
            {
               right =  current_license_code.substring(i) ;
            }
            current_license_code =  new String( left + car + right ) ;
            String text = new String() ;
            // Rebuilds the display as one star per character in the box, which hides the character
            // just typed.
            for ( int j = 0 ; j < license_text.length() ; j++ )
            {
                text =  text.concat( STAR_LABEL )   ;
               
            }
            license_text_box.setText( text ) ;
            return    ;
        }
        
        if ( e == null )
        {
            String message = INTERNAL_ERROR                ;
            if ( isJapanese() ) message = INTERNAL_ERROR_JAPANESE       ;
            System.err.println( message ) ;
            return ;
        }
        
        // 漢字入力欄の場合
        if ( e.getSource().equals( text_box ) )
        {
            // While the flag is false, the handler is inside its own setText below, so the text is
            // left as it is.
            if ( !text_update_flag )
            {
                if ( isDebug() )
                {
                    if ( isJapanese() )
                    {
                        System.err.println( DEBUG_TEXT_UPDATE_OFF_JAPANESE + SPACE + text_box.toString() ) ;
                    }
                   else
                   {
                        System.err.println( DEBUG_TEXT_UPDATE_OFF + SPACE + text_box.toString() ) ;
                   }
                   
                }
                return ;
            }
            
            // Empty text, or a lone line break, needs no check.
            String  text = text_box.getText() ;
            if ( text == null || text.length() == 0 || ( text.length() == 1 && text.compareTo( RETURN_CODE) == 0 ) )
            {
                return ;
            }
            // The word field accepts only characters whose UTF-8 form is longer than one byte; the
            // first one-byte character and everything after it are dropped. Example: 漢a字 is cut to
            // 漢 at i = 1, and 漢字 followed by a line break becomes 漢字.
            for ( int i = 0 ; i < text.length() ; i++ )
            {
               byte [] bytes = text.substring( i, i+1 ).getBytes( StandardCharsets.UTF_8 ) ;
               
               // 1バイト文字以降を削除する
               if ( bytes.length == 1 ) 
               {
                   String text_bk = text.substring( 0, i ) ;
                   // The flag is lowered around setText so that a text event raised by it returns
                   // early instead of being filtered again. It is then restored so the next edit
                   // is checked.
                   text_update_flag = false ;
                   text_box.setText( text_bk ) ;
                   text_update_flag = true ;
                   return ;
               }


            }
            
        }
        
        // 読み入力欄の場合
        else if ( e.getSource().equals( yom_text_box ) )
       {
            if ( !yom_text_update_flag )
            {
                if ( isDebug() )
                {
                    if ( isJapanese() )
                    {
                        System.err.println( DEBUG_TEXT_UPDATE_OFF_JAPANESE + SPACE + yom_text_box.toString() ) ;
                    }
                   else
                   {
                        System.err.println( DEBUG_TEXT_UPDATE_OFF + SPACE + yom_text_box.toString() ) ;
                   }
                   
                }
                return ;
            }
            

            String  text = yom_text_box.getText() ;

            if ( text == null || text.length() == 0 || ( text.length() == 1 && text.compareTo( RETURN_CODE) == 0 ) )
            {
                return ;
            }
            // The reading field is scanned one character at a time. Each accepted character
            // continues the loop, and the first rejected one falls through to the truncation at
            // the end.
            for ( int i = 0 ; i < text.length() ; i++ )
            {
               byte [] bytes = text.substring( i, i+1 ).getBytes( StandardCharsets.UTF_8 ) ;
               // Debug output prints the encoded length and each byte in hex, with the sign
               // extended. Example: the byte -29 is printed as ffffffe3.
               if ( isDebug() )
               {
                   if ( isJapanese() )
                   {

                       System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + yom_text_box.toString() + SPACE + String.valueOf( bytes.length ) + SPACE + Integer.toHexString( bytes[0] ) ) ;
                       if ( bytes.length == 2 )
                       {
                         System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + Integer.toHexString( bytes[1] ) ) ;
                       }
                       if ( bytes.length == 3 )
                       {
                         System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + Integer.toHexString( bytes[1] ) ) ;
                         System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + Integer.toHexString( bytes[2] ) ) ;
                       }

                   }
                  else
                  {
                       System.err.println( DEBUG_SET_TEXT + SPACE + yom_text_box.toString() + SPACE + String.valueOf( bytes.length ) + SPACE + Integer.toHexString( bytes[0] ) ) ;
                       if ( bytes.length == 2 )
                       {
                         System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + Integer.toHexString( bytes[1] ) ) ;
                       }
                       if ( bytes.length == 3 )
                       {
                         System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + Integer.toHexString( bytes[1] ) ) ;
                         System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + Integer.toHexString( bytes[2] ) ) ;
                       }
                  }
                  
               }
                  
               // UTF-8 のひらがな・カタカナはそのまま受け付ける
               if ( bytes.length == 3 && bytes[0] == -29 && ( bytes[1] == -127 ||  bytes[1] == -126 || bytes[1] == -125 ) )
               {
                    if ( isDebug() )
                    {
                        if ( isJapanese() )
                        {
                            System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + String.valueOf( bytes.length ) ) ;
                        }
                        else
                        {
                            System.err.println( DEBUG_SET_TEXT + SPACE + String.valueOf( bytes.length ) ) ;
                        }
                    }
                    continue ;
               }
               
               // 半角カタカナ
               else if ( bytes.length == 1 )
               {
                   // A one-byte character is accepted only when its top bit is set and its low
                   // seven bits lie between 39 and 92. Anything else falls through to the
                   // truncation.
                   int  down    =  bytes[0] & 0x0000007f    ;
                   if ( ( bytes[0] & 0x00000080 ) != 0 && ( down  > 38 && down  < 93 ) )
                   {
                       if ( isDebug() )
                       {
                           if ( isJapanese() )
                           {
                               System.err.println( DEBUG_SHIFT_JIS_TEXT_JAPANESE + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0] - -90 ))   ;
                           }
                           else
                           {
                               System.err.println( DEBUG_SHIFT_JIS_TEXT + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0] - -90 ))   ;
                           }
                       }
                       continue ;
                   }
                  else
                  {
                       if ( isDebug() )
                       {
                           if ( isJapanese() )
                           {
                               System.err.println( DEBUG_SHIFT_JIS_TEXT_JAPANESE + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0] ))   ;
                           }
                           else
                           {
                               System.err.println( DEBUG_SHIFT_JIS_TEXT + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0] ))   ;
                           }
                       }
                  }
               }
               
               // シフトJIS のひらがな・カタカナ
               else if ( bytes.length == 2 )
               {
                   // A two-byte character is accepted in two cases. The first byte is -126, the
                   // second byte's top bit is set and its low bits are 32 to 111. Or the first
                   // byte is -125 and the second byte either has its top bit set with low bits 0
                   // to 21, or its top bit clear with low bits 64 to 127.
                   int  down    =  bytes[1] & 0x0000007f    ;
                   if ( 
                        ( bytes[0] == -126 && ( bytes[1] & 0x00000080 ) != 0 && ( down  > 31 && down  < 112 ) )
                        ||
                        ( bytes[0] == -125 && ( ( ( bytes[1] & 0x00000080 ) != 0 && ( down >= 0 && down <  22  ) ) || (  ( bytes[1] & 0x00000080 ) == 0 && ( down <= 127 && down >= 64  ) ) ) )
                   )
                   {
                       if ( isDebug() )
                       {
                           if ( isJapanese() )
                           {
                               System.err.println( DEBUG_SHIFT_JIS_TEXT_JAPANESE + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0]) + SPACE + String.valueOf( down) )   ;

                           }
                           else
                           {
                               System.err.println( DEBUG_SHIFT_JIS_TEXT + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0]) + SPACE + String.valueOf( down))   ;
                           }
                       }
                       continue ;
                   }
                  else
                  {
                       if ( isDebug() )
                       {
                           if ( isJapanese() )
                           {
                               System.err.println( DEBUG_ERASE_TEXT_JAPANESE + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0]) + SPACE + String.valueOf( down) )   ;
                           }
                           else
                           {
                               System.err.println( DEBUG_ERASE_TEXT + SPACE + String.valueOf( bytes.length ) + SPACE + String.valueOf( bytes[0]) + SPACE + String.valueOf( down))   ;
                           }
                       }
                  }
               }
               
               if ( isDebug() )
               {
                   if ( isJapanese() )
                   {
                       System.err.println( DEBUG_ERASE_TEXT_JAPANESE + SPACE + String.valueOf( bytes.length ))   ;
                   }
                   else
                   {
                       System.err.println( DEBUG_ERASE_TEXT + SPACE + String.valueOf( bytes.length ))   ;
                   }
               }


               // 受け付けない文字以降を削除する
               String text_bk = text.substring( 0, i ) ;
               // Everything from the rejected character on is removed. Example: アイ1 loses the 1 at
               // i = 2, since it is one byte with its top bit clear, and becomes アイ. The flag is
               // lowered around setText for the same reason as in the word branch.
               yom_text_update_flag = false ;
               yom_text_box.setText( text_bk ) ;
               yom_text_update_flag = true ;
               return ;
            }
        }
    }
    
    // 警告ダイアログの表示
    private void popupWarningDialog( String message )
    {
        
           // Echoes the message on standard error, then shows it in a single shared modal warning
           // dialog. The dialog is built on first use; after that it is only relabelled.
           System.err.println ( message ) ;
        
        if ( warning_dialog == null )
        {
            warning_dialog = getWarningDialog( message ) ;
        }
       else
       {
           warning_label.setText( message ) ;
       }
       
        // Set before show because showing a modal dialog blocks until it is hidden, and the close
        // branch must already see the flag when its button is pressed.
        warning_dialog_flag = true ;
        warning_dialog.show() ;
        return  ;
    }
    
    /**
     * Builds the two-row modal warning dialog owned by the main frame, stores it and its label in
     * the fields, and also returns it. Its close button has the same label as the main close
     * button, so actionPerformed tells them apart only through warning_dialog_flag.
     */
    private Dialog getWarningDialog( String message )
    {
        warning_dialog = new Dialog( dictionary_frame, DIALOG, true  ) ;
        warning_dialog.setSize( 200, 200 ) ;
        warning_dialog.setLayout( new GridLayout(2,1) ) ;
        warning_label = new Label() ;
        warning_label.setText( message ) ;
        if ( !isJapanese() )
        {
           warning_button = new Button( CLOSE_LABEL ) ;
        }
       else
       {
           warning_button = new Button( CLOSE_JAPANESE_LABEL ) ;
       }
        warning_button.addActionListener( this ) ;
        warning_dialog.add( warning_label ) ;
        warning_dialog.add(warning_button ) ;
        return warning_dialog ;
    }

    /**
     * Loads the dictionary on the first call from the dict.path property, or the DICTIONARY
     * default, and caches it. A load failure is rethrown and leaves the cache null, so the next
     * button press tries again. Each caller turns the exception into a dictionary I/O warning.
     */
    private JapaneseDictionary getJapaneseDictionary()  throws Exception
    {
       // メイン辞書が生成されていなければ、生成する。
       if ( japanese_dictionary == null )
       {
           String  path_name = System.getProperty( DICTIONARY_PATH )    ;
           if ( path_name == null ) path_name = DICTIONARY  ;
           if ( isDebug() )
           {
               if ( isJapanese() )  System.err.println( DEBUG_CREATE_JAPANESE_DICTIONARY_JAPANESE  ) ;
               else                 System.err.println( DEBUG_CREATE_JAPANESE_DICTIONARY  ) ;
           }
           try
           {   
               japanese_dictionary = JapaneseDictionary.valueOf( path_name ) ;
           }
          catch ( Exception e )
          {  
              throw e ;
          }
       }

        if ( isDebug() )
        {
            if ( isJapanese() )
            {
                System.err.println( DEBUG_RETURN_JAPANESE_DICTIONARY_JAPANESE + SPACE + japanese_dictionary.toString() ) ;
            }
            else
            {
                System.err.println( DEBUG_RETURN_JAPANESE_DICTIONARY + SPACE + japanese_dictionary.toString() ) ;
            }
        }

       return japanese_dictionary ;
    }
    
  
    
    /**
     * Dispatches every button press. While the license frame exists, any press is a license
     * submission. Afterwards the action command, which is the pressed button's label, selects the
     * list, close, translation, register or delete handling.
     */
    public void actionPerformed(ActionEvent e)
    {
        
        String  message = null          ;

        
        // ライセンスの入力処理
        if ( license_dictionary_frame != null )
        {
            String license_text = license_text_box.getText()  ;
            // The box only shows stars, so the comparison uses the key collected by
            // textValueChanged. A match or a mismatch sets one of the volatile flags that License
            // is polling.
            license_text = current_license_code ;
            if ( LICENSE_CODE.compareTo( license_text ) == 0 )
            {
                license_flag = true ;
            }
           else
           {
               license_error_flag = true ;
           }
            return    ;
        }
        
        if ( isDebug() )
        {
            if ( isJapanese() )
            {
                System.err.println( DEBUG_ACTION_EVENT_JAPANESE ) ;
            }
            else
            {
                System.err.println( DEBUG_ACTION_EVENT ) ;
            }
        }
        if ( e == null )
        {
           String message_board = INTERNAL_ERROR   ;
           if ( isJapanese() ) message_board  = INTERNAL_ERROR_JAPANESE     ;
           System.err.println( message_board ) ;
           return ;
        }
        //-----------------------------------
        //----【全リスト】
        if ( e.getActionCommand().compareTo( ALL_LABEL ) == 0 || (e.getActionCommand().compareTo( ALL_JAPANESE_LABEL ) == 0 ) )
        {
           
            if ( isDebug() == true )
            {
               if ( isJapanese() )
               {
                  System.err.println( DEBUG_ALL_EVENT_JAPANESE ) ; 
               }
               else
               {
                  System.err.println( DEBUG_ALL_EVENT ) ; 
               }
            }
            
            // Lists every dictionary key, in index order from 0 to getCount minus one, in a new
            // modal dialog. An empty dictionary gives a warning instead, and a failure on any key
            // abandons the whole list without showing it.
            JapaneseDictionary dictionary = null ;
            try
            {
                dictionary = getJapaneseDictionary() ;
            }
            catch ( Exception ex )
            {  
                message = DICTIONARY_IO_ERROR ;
                if ( isJapanese() )
                {
                    message = DICTIONARY_IO_ERROR_JAPANESE ;
                }
                
                popupWarningDialog( message ) ;
                return  ;
            }
           
            
            int  size = dictionary.getCount() ;
            
            if ( size == 0 )
            {
                message = EMPTY_LIST ;
                if ( isJapanese() )
                {
                    message = EMPTY_LIST_JAPANESE ;
                }
               popupWarningDialog( message ) ;
               return  ;
            }
            // A fresh List with MAX_ROWS visible rows is built on each request; longer lists
            // scroll.
            all_list = new List( MAX_ROWS )              ;
            for ( int i = 0 ; i < size ; i++ )
            {
                try
                {
                    String word = dictionary.getKey( i ) ;
                    if ( isDebug() )
                    {
                        if ( isJapanese() )
                        {
                            System.err.println( DEBUG_ADD_LIST_JAPANESE + SPACE + all_list.toString() + SPACE + word  ) ;
                        }
                        else
                        {
                            System.err.println( DEBUG_ADD_LIST + SPACE + all_list.toString() + SPACE + word  ) ;
                        }
                    }
                    all_list.addItem( word ) ;
                }
               catch ( Exception ex )
               {  
                   message = FAIL_TO_GET_THE_LIST ;
                   if ( isJapanese() )
                   {
                      message = FAIL_TO_GET_THE_LIST_JAPANESE ;
                   }
                   popupWarningDialog( message ) ;
                   return  ;
               }
            }
         
            if ( !isJapanese() )
            {
               all_button = new Button( CLOSE_LABEL ) ;
            }
           else
           {
                all_button = new Button( CLOSE_JAPANESE_LABEL ) ;
           }
               
            all_button.addActionListener( this ) ;
            all_dialog = new Dialog( dictionary_frame, DIALOG, true  ) ;
            all_dialog.setLayout( new BorderLayout() ) ;
            all_dialog.setSize( 200, 200 ) ;
            all_dialog.add( "Center", all_list ) ;
            all_dialog.add( "South", all_button ) ;
            // The flag is set before show because the modal show blocks until the close branch
            // hides and disposes this dialog.
            all_dialog_flag = true ;
            all_dialog.show() ;
            return  ;

        }
        
                //-----------------------------------
        //----【閉じる】
        else if ( e.getActionCommand().compareTo( CLOSE_LABEL ) == 0 || (e.getActionCommand().compareTo( CLOSE_JAPANESE_LABEL ) == 0 ) )
        {
           // The close buttons of the list dialog, the warning dialog and the main frame share one
           // label, so the open-dialog flags decide the meaning. An open list dialog is disposed
           // first; otherwise the warning dialog is hidden and kept for reuse. Only when neither
           // is open does the press end the program.
           if ( all_dialog_flag || warning_dialog_flag ) 
           {
              if ( isDebug() == true )
              {
                  if ( isJapanese() == true )
                  {
                      System.err.println( DEBUG_CLOSE_EVENT_JAPANESE ) ;         
                  }
                  else
                  {
                      System.err.println( DEBUG_CLOSE_EVENT ) ;         
                  }
              }
              
              if ( all_dialog_flag == true )
              {
                  all_dialog_flag     = false ;
                  all_dialog.setVisible( false ) ;
                  all_dialog.dispose() ;
              }
              else
              {
                  warning_dialog_flag = false ;
                  warning_dialog.setVisible( false ) ;
              }
              return ;
           }

           if ( isDebug() == true )
           {
              if ( isJapanese() == true )
              {
                  System.err.println( DEBUG_CANCEL_EVENT_JAPANESE ) ;         
              }
              else
              {
                  System.err.println( DEBUG_CANCEL_EVENT ) ;         
              }
           }
           // Ends the process with status 1; this is the way out of the endless loop in mainLoop.
           System.exit(1) ;
            return  ;

        }
        
        //-----------------------------------
        //----【変換】or【読み取得】
        else if ( e.getActionCommand().compareTo( OK_LABEL ) == 0 || (e.getActionCommand().compareTo( OK_JAPANESE_LABEL ) == 0 ) )
        {
            
            if ( isDebug() == true )
            {
                if ( isJapanese() == true ) System.err.println( DEBUG_OK_EVENT_JAPANESE ) ; 
                else System.err.println( DEBUG_OK_EVENT ) ;
            }
            
                
           
            // Translation works in both directions. With the word field empty, the reading is
            // looked up to get candidate words. Otherwise the word's reading is written into the
            // reading field.
            JapaneseDictionary dictionary = null  ;
            // 日本語辞書の生成
            try
            {
                dictionary = getJapaneseDictionary()      ;
            }
            catch ( Exception ex )
            {  
                message = DICTIONARY_IO_ERROR ;
                if ( isJapanese() )
                {
                    message = DICTIONARY_IO_ERROR_JAPANESE ;
                }
                popupWarningDialog( message ) ;
                return  ;
            }
            
            // 画面から項目を取得
            String yomi = yom_text_box.getText();
            if ( isDebug() )
            {
                if ( isJapanese() ) System.err.println( DEBUG_YOM_TEXT_LABEL_JAPANESE + SPACE + yomi  ) ;
                else                System.err.println( DEBUG_YOM_TEXT_LABEL + SPACE + yomi  ) ;
            }
            String  word = text_box.getText();
            if ( isDebug() )
            {
                if ( isJapanese() ) System.err.println( DEBUG_KAN_TEXT_JAPANESE + SPACE + word  ) ;
                else                System.err.println( DEBUG_KAN_TEXT + SPACE + word  ) ;
            }
            // Any non-empty word, even one made of whitespace, selects the reading lookup.
            boolean word_flag = false     ;
            if ( word != null && word.length() > 0 )
            {
                word_flag = true   ;
            }
            
            // 漢字が入力されていなければ、辞書から複数の候補を取得
            if ( word_flag == false )
            {
                String[] results = new String[0] ;  
                if ( isDebug() )
                {
                    if ( isJapanese() ) System.err.println( DEBUG_GET_CANDIDATE_JAPANESE ) ;
                    else                System.err.println( DEBUG_GET_CANDIDATE ) ;
                }
                try
                {
                    results = dictionary.getCandidate( yomi ) ;
                }
               catch ( Exception ex )
               {  
                   message = JAPANESE_NOT_FOUND ;
                   if ( isJapanese() )
                   {
                      message = JAPANESE_NOT_FOUND_JAPANESE ;
                   }
                   popupWarningDialog( message ) ;
                   return  ;
               }
                // 項目が１つならば、即時返答
                if ( results.length == 1 )
                {
                    if ( isDebug() )
                    {
                        if ( isJapanese() )
                        {
                            System.err.println( DEBUG_ONLY_ONE_JAPANESE + SPACE + results[0]    ) ;
                        }
                        else
                        {
                            System.err.println( DEBUG_ONLY_ONE + SPACE + results[0]    ) ;
                        }
                    }
                   // A single candidate is written straight into the word field, without showing a
                   // list.
                   text_box.setText( results[0] ) ;
                   return      ;
                }
                
                // 項目が複数ならば、リストを表示
                if ( selection_dialog == null )
                {
                    // One selection dialog is kept for the life of the window; only its list is
                    // replaced below.
                    selection_dialog = new Dialog( dictionary_frame, DIALOG, true  ) ;
                }
               // リストの行数と表示サイズの設定
               Dimension size ;
               // The list gets one row per candidate, up to MAX_ROWS, and 15 pixels of height per
               // row. Example: 4 candidates give a 4-row list in a 200 by 60 dialog; 25 candidates
               // give a 10-row list in a 200 by 150 dialog.
               if ( results.length <= MAX_ROWS )
               {
                   selection_list = new List( results.length )   ;
                   size = new Dimension( 200, results.length*15 ) ;
               }
              else
              {
                   selection_list = new List( MAX_ROWS )              ;
                   size = new Dimension( 200, MAX_ROWS*15 ) ;
              }
                if ( isDebug() )
                {
                    if ( isJapanese() ) System.err.println( DEBUG_SELECTION_LIST_JAPANESE ) ;
                    else                System.err.println( DEBUG_SELECTION_LIST ) ;
                }
               
               selection_list.setMultipleMode( false ) ;
               for ( int i = 0 ; i < results.length ; i++ )
               {
                  if ( isDebug() )
                  {
                      if ( isJapanese() )
                          System.err.println( DEBUG_ADD_LIST_JAPANESE + SPACE + selection_list.toString() + SPACE + results[i]    ) ;
                      else 
                          System.err.println( DEBUG_ADD_LIST + SPACE + selection_list.toString() + SPACE + results[i]    ) ;
                  }
                   selection_list.addItem( results[i] ) ;
               }
               // Clearing the dialog first removes the previous candidate list, so only the new
               // list can deliver selections.
               selection_dialog.removeAll() ;
               selection_dialog.add( selection_list )    ;
                // itemStateChanged handles the click; the listener must be added to each new list
                // because the list object changes every time.
                selection_list.addItemListener( this )    ;
               selection_dialog.resize( size ) ;
               // Blocks here until itemStateChanged hides the modal dialog.
               selection_dialog.show() ;
               return     ;
            }

           else
           {
               if ( isDebug() )
               {
                   if ( isJapanese() ) System.err.println( DEBUG_GET_ENTRY_JAPANESE ) ;
                   else                System.err.println( DEBUG_GET_ENTRY ) ;
               }
               try
               {
                  // findEntry is called on the class rather than on the dictionary loaded above.
                  // Its result replaces the reading field, and any failure becomes a
                  // reading-not-found warning.
                  word = JapaneseDictionary.findEntry( word ) ;
               }
              catch ( Exception ex )
              {  
                  message = PRONOUNCE_NOT_FOUND ;
                  if ( isJapanese() )
                  {
                     message = PRONOUNCE_NOT_FOUND_JAPANESE ;
                  }
                  popupWarningDialog( message ) ;
                  return  ;
              }
              // 読みを設定
              if ( isDebug() )
              {
                  if ( isJapanese() ) System.err.println( DEBUG_SET_TEXT_JAPANESE + SPACE + yom_text_box.toString() + SPACE + word    ) ;
                  else                System.err.println( DEBUG_SET_TEXT + SPACE + yom_text_box.toString() + SPACE + word    ) ;
              }
              yom_text_box.setText( word ) 		;
              return                       ;
           }

        }
        
        //-----------------------------------
        //----【登録】
        else if ( e.getActionCommand().compareTo( REGISTER_LABEL ) == 0  || ( e.getActionCommand().compareTo( REGISTER_JAPANESE_LABEL ) == 0 ) )
        {
           if ( isDebug() == true )
           {
               if ( isJapanese() == true )
               {
                System.err.println( DEBUG_REGISTER_EVENT_JAPANESE ) ; 
               }
              else
              {
                 System.err.println( DEBUG_REGISTER_EVENT ) ; 
              }
           }
            
           // Registration needs both fields filled. The dictionary is then loaded; if it is an
           // archive dictionary, the change is refused. Otherwise the word and reading pair is
           // added and the dictionary is written back.
           String yomi  = yom_text_box.getText();
           String  word = text_box.getText();
           
           //-------------------
           //-----未設定の場合
           if ( word == null || word.length() == 0 || yomi == null|| yomi.length() == 0 )
           {
              message = ITEM_NOT_FOUND ;
              if ( isJapanese() )
              {
                 message = ITEM_NOT_FOUND_JAPANESE ;
              }
              popupWarningDialog( message ) ;
              return  ;
           }
           
           JapaneseDictionary dictionary = null  ;
           // 日本語辞書の生成
           try
           {
               dictionary = getJapaneseDictionary()                          ;
           }
           catch ( Exception ex )
           {  
               message = DICTIONARY_IO_ERROR ;
               if ( isJapanese() )
               {
                   message = DICTIONARY_IO_ERROR_JAPANESE ;
               }
               popupWarningDialog( message ) ;
               return  ;
           }
            
           if ( dictionary.isArchiveDictionary() )
           {
               message = STATIC_DICTIONARY ;
               if ( isJapanese() )
               {
                   message = STATIC_DICTIONARY_JAPANESE ;
               }
               popupWarningDialog( message ) ;
               return ;
           }
           
           // Dictionary の更新
           try
           {
               // addEntry takes the word first and the reading second; if it throws, the write
               // below is skipped.
               dictionary.addEntry( word, yomi ) ;
           }
          catch ( Exception ex )
          {  
              message = ILLEGAL_ENTRY ;
              if ( isJapanese() )
              {
                 message = ILLEGAL_ENTRY_JAPANESE ;
              }
              popupWarningDialog( message ) ;
              return  ;
          }
           try
           {
               // The dictionary is written after every successful add; a failure here is reported
               // as a write error.
               dictionary.writeDictionary() ;
           }
          catch ( Exception ex )
          {  
              message = WRITE_IO_ERROR ;
              if ( isJapanese() )
              {
                  message = WRITE_IO_ERROR_JAPANESE ;
              }
              popupWarningDialog( message ) ;
              return  ;
          }
           return  ;
 
        }
        
        //-----------------------------------
        //----【削除】
        else if ( e.getActionCommand().compareTo( DELETE_LABEL ) == 0 ||  (e.getActionCommand().compareTo( DELETE_JAPANESE_LABEL ) == 0 ) )
        {
            if ( isDebug() == true )
            {
                if ( isJapanese() == true )
                {
                   System.err.println( DEBUG_DELETE_EVENT_JAPANESE ) ;  
                }
               else
               {
                  System.err.println( DEBUG_DELETE_EVENT ) ; 
               }
            }
            
            // Deletion follows the same steps as registration. Both fields must be filled and
            // archive dictionaries are refused. deleteEntry is then called with the same
            // word-then-reading order and followed by a write.
            String yomi  = yom_text_box.getText();
            String  word = text_box.getText();
            
            //-------------------
            //-----未設定の場合
            if ( word == null || word.length() == 0 || yomi == null|| yomi.length() == 0 )
            {
               message = ITEM_NOT_FOUND ;
               if ( isJapanese() )
               {
                  message = ITEM_NOT_FOUND_JAPANESE ;
               }
               popupWarningDialog( message ) ;
               return  ;
            }
           
           JapaneseDictionary dictionary = null  ;
           // 日本語辞書の生成
           try
           {
               dictionary = getJapaneseDictionary() ;
           }
           catch ( Exception ex )
           {  
               message = DICTIONARY_IO_ERROR ;
               if ( isJapanese() )
               {
                   message = DICTIONARY_IO_ERROR_JAPANESE ;
               }
               popupWarningDialog( message ) ;
               
               return  ;
           }
            
           if ( dictionary.isArchiveDictionary() )
           {
               message = STATIC_DICTIONARY ;
               if ( isJapanese() )
               {
                   message = STATIC_DICTIONARY_JAPANESE ;
               }
               popupWarningDialog( message ) ;
               return ;
           }
           
           
              
          try
          {
              // Dictionary の更新
              dictionary.deleteEntry( word, yomi )  ;
          }
         catch ( Exception ex )
         {  
                  message = FAIL_DELETE_ENTRY ;
                  if ( isJapanese() )
                  {
                      message = FAIL_DELETE_ENTRY_JAPANESE ;
                  }
                  popupWarningDialog( message ) ;
                  return  ;
         }
          try
          {
               // Dictionary の書き込み
              dictionary.writeDictionary() ;
          }
          catch ( Exception ex )
          {  
              message = WRITE_IO_ERROR ;
              if ( isJapanese() )
              {
                  message = WRITE_IO_ERROR_JAPANESE ;
              }
              popupWarningDialog( message ) ;
              return  ;
          }
          return  ;
        }
        
        // A command that matches no known label ends here with nothing done.
        return  ;
    
    }
    
    /**
     * Turns debug tracing on for all instances, since debug_flag is static; nothing here turns it
     * off again.
     */
    public void setDebug()
    {
        debug_flag = true ;
        if ( !isJapanese() )
        {
           System.err.println( DEBUG_SET_DEBUG ) ;
        }
        else
        {
            System.err.println( DEBUG_SET_DEBUG_JAPANESE ) ;
        }
        
        return ;
    }

    public boolean isDebug()
    {
        return debug_flag ;
    }
    
    /**
     * Chooses the language of every later label, message and trace. main calls it before License
     * and mainLoop, which read it when building their components.
     */
    public void setJapanese( boolean flag )
    {
        japanese_flag = flag ;
        return ;
    }

    public boolean isJapanese()
    {
        return japanese_flag ;
    }
    
    
    // ライセンスキーの確認
    public void License()  throws Exception
    {
        
        // ライセンスフレームの生成
        license_dictionary_frame  = new Frame( LICENSE_DICTIONARY_TOOL ) ;
        // フレームサイズの設定
        license_dictionary_frame.resize( 250, 160 ) ;
        // フレームのレイアウトの設定
        license_dictionary_frame.setLayout( new GridLayout(3,1) ) ;

        // Shows the license frame, then spins on the two volatile flags until actionPerformed
        // records a match or a mismatch. It must therefore run off the AWT event thread, which has
        // to stay free to deliver the key and button events. A mismatch makes it throw, which main
        // turns into an exit with status 1.
        if ( !isJapanese() )
        {
            license_label  = new Label( LICENSE_TITLE )               ;
            license_text_box   = new TextArea( 1, 80 ) ;
            license_ok_button     = new Button( EXECUTE_LABEL  ) ;
        }
       else
       {
            license_label  = new Label( LICENSE_TITLE_JAPANESE )               ;
            license_text_box   = new TextArea( 1, 80 ) ;
            license_ok_button     = new Button( EXECUTE_LABEL_JAPANESE  ) ;

       }
        
        license_dictionary_frame.add( license_label ) ;
        license_dictionary_frame.add( license_text_box ) ;
        license_dictionary_frame.add( license_ok_button ) ;
 
        // リスナの設定
        license_text_box.addTextListener( this ) ;

        // リスナ の設定
        license_ok_button.addActionListener( this ) ;

        license_dictionary_frame.setVisible( true ) ;

        // 実行ボタンが押されるまで待つ
        while( true )
        {
          if ( license_flag == true )
          {
             break ;
          }
          if ( license_error_flag == true )
          {
             break ;
          }
        }
        
        license_dictionary_frame.setVisible( false ) ;

        // Clearing the field switches textValueChanged and actionPerformed from license handling
        // to main-window handling.
        license_dictionary_frame  =  null ;

        if ( license_flag == true )
        {
        }
       else
       {
           Exception pe ;
           if ( isDebug() ) pe = new Exception( LICENSE_ERROR_JAPANESE ) ;
           else pe = new Exception( LICENSE_ERROR ) ;
           throw pe ;
       }
           
        return    ;
    }
  

    // メインループ
    public void mainLoop()
    {
        // Builds the main frame as a five-row grid and registers this object as listener on every
        // input. It then shows the frame and loops forever; the program ends through System.exit
        // in the close branch.
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_START_MAINLOOP_JAPANESE ) ;
            else                System.err.println( DEBUG_START_MAINLOOP ) ;
        }
        
        // 辞書フレームの生成
        dictionary_frame  = new Frame( DICTIONARY_TOOL ) ;
        // フレームのレイアウトの設定
        dictionary_frame.setLayout( new GridLayout(5,1) ) ;

        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_START_MAINLOOP_JAPANESE ) ;
            else                System.err.println( DEBUG_START_MAINLOOP ) ;
        }
        
        // アクションボタンパネルの生成
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_MAKE_ACTION_PANEL_JAPANESE ) ;
            else                System.err.println( DEBUG_MAKE_ACTION_PANEL ) ;
        }
        
        action_panel = new Panel() ;

        // パネルの設定
        action_panel.setLayout( new GridLayout(1,2) )         ; 
        
        if ( !isJapanese() )
        {
           ok_button     = new Button( OK_LABEL         ) ;
           cancel_button = new Button( CLOSE_LABEL     ) ;
        }
       else
       {
           ok_button     = new Button( OK_JAPANESE_LABEL         ) ;
           cancel_button = new Button( CLOSE_JAPANESE_LABEL     ) ;
       }

        action_panel.add( ok_button          )   ;
        action_panel.add( cancel_button      )   ;
        
        // 辞書操作パネルの生成
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_MAKE_OPERATION_PANEL_JAPANESE ) ;
            else                System.err.println( DEBUG_MAKE_OPERATION_PANEL ) ;
        }
        
        operation_panel = new Panel() ;

        // パネルの設定
        operation_panel.setLayout( new GridLayout(1,2) )         ; 
        
        if ( !isJapanese() )
        {
            register_button    = new Button( REGISTER_LABEL )       ;
            delete_button      = new Button( DELETE_LABEL     ) ;
        }
       else
       {
            register_button    = new Button( REGISTER_JAPANESE_LABEL )       ;
            delete_button      = new Button( DELETE_JAPANESE_LABEL     ) ;

       }

        operation_panel.add( register_button      )   ;
        operation_panel.add( delete_button        )   ;
        
        // 全リストボタンの生成
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_ALL_LIST_JAPANESE ) ;
            else                System.err.println( DEBUG_ALL_LIST ) ;
        }
        
        if ( !isJapanese() )
        {
           list_button           = new Button( ALL_LABEL          ) ;
        }
       else
       {
            list_button           = new Button( ALL_JAPANESE_LABEL          ) ;
       }

        // 読みテキストエリアの設定
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_YOM_TEXT_JAPANESE ) ;
            else                System.err.println( DEBUG_YOM_TEXT ) ;
        }
        yom_text_panel = new Panel() ;

        // パネルの設定
        yom_text_panel.setLayout( new BorderLayout() )            ; 
        yom_text_box   = new TextArea( 1, 80 )                    ;
        if ( !isJapanese() )
        {
           yom_text_title = new Label( YOM_TITLE )                   ;
        }
       else
       {
           yom_text_title = new Label( YOM_JAPANESE_TITLE )                   ;
       }
        yom_text_panel.add( "West", yom_text_title )              ;
        yom_text_panel.add( "Center", yom_text_box   )            ;

        // 漢字テキストエリアの設定
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_TEXT_AREA_JAPANESE ) ;
            else                System.err.println( DEBUG_TEXT_AREA ) ;
        }

        text_panel = new Panel() ;

        // パネルの設定
        text_panel.setLayout( new BorderLayout() )            ; 
        // Both text areas are one row by 80 columns, each with its caption on the west side of its
        // panel.
        text_box   = new TextArea( 1, 80 )                    ;
        if ( !isJapanese() )
        {
           text_title = new Label( TEXT_TITLE  )                   ;
        }
       else
       {
           text_title = new Label( TEXT_JAPANESE_TITLE  )                   ;
       }
        text_panel.add( "West", text_title )              ;
        text_panel.add( "Center", text_box   )            ;

        
        // Grid cells fill in add order, which fixes the rows seen on screen: word, reading,
        // register and delete, translation and close, then the list button.
        dictionary_frame.add( text_panel          ) ;
        dictionary_frame.add( yom_text_panel ) ;
        dictionary_frame.add( operation_panel   ) ;
        dictionary_frame.add( action_panel   ) ;
        dictionary_frame.add( list_button   ) ;

        dictionary_frame.setBounds( 10, 10, 300, 200 ) ;
         
        // リスナの設定
        if ( isDebug() )
        {
            if ( isJapanese() ) System.err.println( DEBUG_LISTENER_JAPANESE ) ;
            else                System.err.println( DEBUG_LISTENER ) ;
        }
        // The text listeners drive the input filtering in textValueChanged; the button listeners
        // feed actionPerformed.
        yom_text_box.addTextListener( this ) ;
        text_box.addTextListener( this ) ;

        
        ok_button.addActionListener( this )       ;
        cancel_button.addActionListener( this )   ;
        register_button.addActionListener( this ) ;
        delete_button.addActionListener( this )   ;

        list_button.addActionListener( this )     ;
        
        dictionary_frame.setVisible( true ) ;
        
         // Keeps the calling thread busy after the frame appears; all further work happens in
         // event handlers on the AWT event thread.
         while( true )
        {
          
        }
            
      }
    
    // 使用法の表示
    public static void printUsage()
    {
        System.err.println ( DICTIONARY_USAGE ) ;
        return ;
    }
    
    // 使用法の表示
    public static void printUsage( String[] args )
    {
         // Goes to standard output when arguments were given and to standard error otherwise.
         if ( args != null && args.length != 0 ) System.out.println ( DICTIONARY_USAGE ) ;
         else System.err.println ( DICTIONARY_USAGE ) ;
        return ;
    }
    
    /**
     * Long flags passed to ParseOptions: the two language switches, which take no value.
     */
    private static String [] long_flag = new String [] { 
        ENGLISH_LANGUAGE_OPTION, 
        JAPANESE_LANGUAGE_OPTION }  ;

    private static String [] long_key = new String [] { }  ;
    /**
     * Short option spec handed to ParseOptions; main then reads -g as a flag and -l with a value.
     */
    private static String ARGS = "gl:" ;
    
    // インスタンス生成
    public static void main( String [] args )
    {
        // OS用言語
        String language  =  Locale.getDefault().getISO3Language() ;
        
        // The language starts as the default locale's three-letter ISO 639-2 code, so a Japanese
        // locale yields jpn and selects Japanese text with no option given. If parsing fails, a
        // parameter error is printed and main returns before any window appears.
        ParseOptions  options = null ;
        
        try
        {
           options = new ParseOptions( args, ARGS, long_flag, long_key ) ;
        }
        catch ( Exception e )
        {
            if ( language.compareTo( JAPANESE_LANGUAGE ) == 0 ) System.err.println ( PARAMETER_ERROR_JAPANESE ) ;
            else                                                System.err.println ( PARAMETER_ERROR          ) ;

            return   ;
        }

        // Language precedence, from lowest to highest: the locale, a valid -l value, -leng, then
        // -ljpn. Example: with a French locale and the options -l eng -ljpn, the result is jpn. An
        // -l value other than eng or jpn is ignored.
        String option     = options.getOption( LANGUAGE_OPTION ) ;
        boolean check     = options.checkOption( DEBUG_OPTION ) ;

        // 言語設定
        if ( option != null && ( option.compareTo( JAPANESE_LANGUAGE ) == 0 || option.compareTo( ENGLISH_LANGUAGE ) == 0 ) )
        {
            language  =  option ;
        }
        if ( options.checkOption( ENGLISH_LANGUAGE_OPTION ) )
        {
            language  =  ENGLISH_LANGUAGE ;
        }
        if ( options.checkOption( JAPANESE_LANGUAGE_OPTION ) )
        {
            language  =  JAPANESE_LANGUAGE ;
        }

        // インスタンス生成
        DictionaryCommand  dictionary_command = new DictionaryCommand()   ;
        // 日本語設定
        if ( language.compareTo( JAPANESE_LANGUAGE ) == 0 ) dictionary_command.setJapanese( true  ) ;
        else dictionary_command.setJapanese( false  ) ;

        // デバッグ設定
        if ( check == true )
        {
            // Debug is enabled after the language is set, so setDebug prints its message in the
            // chosen language.
            if ( language.compareTo( JAPANESE_LANGUAGE ) == 0 ) System.err.println( DEBUG_ENABLE_DEBUG_JAPANESE  ) ;
            else                                                System.err.println( DEBUG_ENABLE_DEBUG ) ;

            dictionary_command.setDebug()  ;
        }
        
        try
        {
              // License blocks until a key is accepted. Any failure ends the process with status 1
              // before the main window is built.
              dictionary_command.License()     ;
        }
        catch ( Exception e )
        {
            if ( language.compareTo( JAPANESE_LANGUAGE ) == 0 ) System.err.println( LICENSE_ERROR_JAPANESE ) ;
            else                                                System.err.println( LICENSE_ERROR ) ;
            System.exit(1) ;
         }

        try
        {
            // mainLoop does not return normally; an exception raised while building the window is
            // printed here and main ends.
            dictionary_command.mainLoop()    ;
        }
        catch ( Exception e )
        {
            System.err.println( e.getMessage() ) ;
            return    ;
        }

        return  ;
 
     }
 
}
