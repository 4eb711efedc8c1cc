/*
 * Holds the fields of one purchase and forwards store outcomes to Unity's "_SceneManager": a
 * completed purchase hides the main activity's progress bar and sends the result, nType and
 * product ID joined by backspace characters.
 */
package velnerel.lib;

import com.unity3d.player.UnityPlayer;

import velnerel.game.CardSam.Google.MainActivity;

public class StoreProxy {

    public String strPID;
    public int nType = 0;
    public int nPrice = 0;
    public String strItemName = "";
    public boolean bSuccess = false;

    public void onItemPurchaseComplete(String result, String strproductID) {
        bSuccess = true;
        MainActivity.mInstance.hideProgressbar();
        UnityPlayer.UnitySendMessage("_SceneManager", "GoogleInAppResult", result + "\b" + nType + "\b" + strproductID);
    }

    public void onClose(boolean rst) {
        // Only a false close sends a cancel; true sends nothing.
        if(!rst)
            UnityPlayer.UnitySendMessage("_SceneManager", "GoogleInAppCancel", "");
    }
}
