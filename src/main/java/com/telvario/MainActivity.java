/*
 * Main screen of a helper that adds, removes and backs up files in the game's external data
 * folder. onCreate finds that folder and reads the installed game's version name to choose the
 * CDN.<version> folder. When an earlier CDN folder exists, onCreate moves it into that place, and
 * when the game package is missing it asks for the version in a dialog. Most button handlers set
 * the shared fields targetFilename and inputStream and then call FileToggle.toggle(). toggle()
 * writes the target when it is absent and deletes it when it is present, so pressing the same
 * button twice undoes it. The other handlers open further screens through sharedIntent or start
 * the game.
 */
package com.telvario;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends Father
{
    /**
     * Stays null until onCreate reads the game version or the dialog confirms one; moveOldCdn()
     * relies on it.
     */
    File cdnDir = null;
	/**
	 * Shared by toggle() and the unzip loop in coin(), which both copy through it 8192 bytes at a
	 * time.
	 */
	byte[] buffer = new byte[8192];
	/**
	 * Static so that LevelsEditor can build paths from it; it stays empty until onCreate sets it.
	 */
	static public String gameDir="";
	Button pet,spread;
	LinearLayout show;
	int versionCode=0;
	/**
	 * oldCdn is the suffix of a CDN.* folder already on disk, and CDN is the one this run uses. For
	 * example, versionName 7.9.3 gives CDN 7.9 and folder CDN.7.9.
	 */
	static public String oldCdn="",CDN="";
    /**
     * Used both for the version lookup in onCreate and as the component package in run().
     */
    String packageName = "com.ea.game.pvz2_shu";
	/**
	 * The handlers pick entries by position: 0 custom, 1 pl, 2 导入存档, 3 导入存档2, 4 coin, 5
	 * LiveconfigListener. Reordering this list changes which file each button writes.
	 */
	int []rawIds=new int[]{
		R.raw.egypt,
		R.raw.plantlevels,
		R.raw.pp,
		R.raw.ppbeast,
		R.raw.zip,
		R.raw.liveconfig
	};

	/**
	 * These two fields are the input and the output of the next toggle() call, and each handler
	 * sets them just before it calls.
	 */
	InputStream inputStream=null;
	String targetFilename = "",errorHint="";
	boolean versionKnown=true;
	/**
	 * Shows a dialog that the user cannot cancel, prefilled with the saved CDN preference. Only
	 * ConfirmCdnListener dismisses it.
	 */
	private void dialogShow(){
		LayoutInflater layout=LayoutInflater.from(this);
		View view=layout.inflate(R.layout.dialog,null);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(view);
		AlertDialog dialog=builder.create();
		Button yes = view.findViewById(R.id.yes);
	    EditText edit=view.findViewById(R.id.edit);
		edit.setText(pref.getString("CDN",""));
		yes.setOnClickListener(new ConfirmCdnListener(edit, dialog));
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.blue2);
	}
	
	public void about(View v){
		Uri uri=Uri.parse("http://space.example/profile");
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);	}

	public void coin(View v){
		Toast.makeText(this,"正在导入",Toast.LENGTH_SHORT).show();
		targetFilename = gameDir+"/CDN."+CDN+"/zip.zip";
		inputStream=getResources().openRawResource(rawIds[4]);
		// toggle() copies the bundled archive to zip.zip, and the loop below then finds it and
		// unpacks it.
		new FileToggle().toggle();
		String zip = gameDir+"/CDN."+CDN+"/zip.zip" ;
		String outputDirectory = gameDir+"/CDN."+CDN+"/";
		ZipInputStream inZip;
		// Extraction repeats while the archive exists, and deleting it after a pass ends the loop;
		// a pass that fails ends it too. If the archive was already present, toggle() removes it
		// and nothing is extracted.
		while(new File(targetFilename).exists()){
			//压缩包存在时解压，解压完成后删除压缩包
			try{
				FileInputStream fileinputstream = new FileInputStream(zip);
				inZip = new ZipInputStream(new BufferedInputStream(fileinputstream));
				ZipEntry zipEntry = null;
				while((zipEntry = inZip.getNextEntry()) != null){
					try
					{
						Log.i("Unzip:", "=" + zipEntry);
						String szName = zipEntry.getName();
						// Entry names are joined to outputDirectory as they stand, so nested
						// entries land in matching subfolders, which are created when missing.
						File file = new File(outputDirectory + szName);//在指定目录下建立为与压缩包一样的文件
						//获取压缩包中每一个文件的路径名
						File newFile = new File(file.getParent());
						if (!newFile.exists()){
							newFile.mkdirs();
						}
						//判断该文件夹是否存在，不存在创建
						FileOutputStream fileoutputstream = new FileOutputStream(file);
						BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(fileoutputstream, buffer.length);
						int readLength=0;          
						while ((readLength=inZip.read(buffer, 0, buffer.length))!=-1){ 
							bufferedoutputstream.write(buffer, 0, readLength);  
						}  
						bufferedoutputstream.flush();  
						bufferedoutputstream.close();
					}catch (Exception e){
					}
				}
				inZip.close();
				File file=new File(zip);
				file.delete();
			}
			catch (Exception e){
				Toast.makeText(this,"出错",Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	public void custom(View v){
		Toast.makeText(this,"创建一个原始模型中",Toast.LENGTH_SHORT).show();
		// Both files are removed first so toggle() writes a fresh copy rather than toggling it off.
		File file1=new File(gameDir+"/CDN."+CDN+"/levels/egypt.json");
		File file2=new File(gameDir+"/CDN."+CDN+"/levels/egypter.json");
		file1.delete();
		file2.delete();
		sharedIntent.setClass(this, ZDY1Activity.class);
		startActivity(sharedIntent);
		inputStream=getResources().openRawResource(rawIds[0]);
		targetFilename = gameDir+"/CDN."+CDN+"/levels/egypt.json";
		new FileToggle().toggle();
	}
	/**
	 * Puts the old CDN.<oldCdn> folder in place of the current one. The current folder's files are
	 * deleted first, and then the folder itself, to make room for the rename. cdnDir must be set
	 * before this runs. For example, oldCdn 7.8 with CDN 7.9 turns CDN.7.8 into CDN.7.9, so its
	 * levels and patches carry over.
	 */
	public void moveOldCdn(){
		if(cdnDir.isDirectory()&&cdnDir.exists()){
			File[] files=cdnDir.listFiles();
			for(int i=0;i<files.length;i++){
				files[i].delete();
			}
			cdnDir.delete();
		}
		File old=new File(gameDir+"/CDN."+oldCdn);
		old.renameTo(cdnDir);
	}

	public void exit(View v){
		finish();
	}

	public void help(View v){
		sharedIntent.setClass(this, Help.class);
		startActivity(sharedIntent);
	}
	
	public void model(View v){
		startActivity(sharedIntent.setClass(this, Model.class));
	}
	class ConfirmCdnListener implements View.OnClickListener{
		private final Dialog dialog;
		private final EditText edit;
		ConfirmCdnListener(EditText edit,Dialog dialog){
			this.edit=edit;
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v)
		{
			// Only the first three characters are kept; shorter input is refused and the dialog stays.
			if(edit.getText().length()<3){
				Toast.makeText(MainActivity.this,"请输入完整的版本号",Toast.LENGTH_SHORT).show();
				return;
			}
			// For example, 7.9.3 gives 7.9. The value is saved under the CDN key, which prefills
			// the dialog the next time it opens.
			CDN=edit.getText().toString().substring(0,3);
			editor.putString("CDN",CDN);
			editor.commit();
			cdnDir = new File(gameDir+"/CDN."+CDN);
			cdnDir.mkdirs();
			new File(gameDir+"/CDN."+CDN+"/levels").mkdirs();
			if(!CDN.equals(oldCdn)&&!oldCdn.equals("")){
				moveOldCdn();
			}
			dialog.dismiss();
		}
	}
	/**
	 * The order matters: gameDir is set, then the CDN.* folders are scanned for oldCdn, and only
	 * then is the version read, because moveOldCdn needs both values.
	 */
	@Override
	protected void onCreate(Bundle state)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(state);
		setContentView(R.layout.main);
		pet = findViewById(R.id.pet);
		spread = findViewById(R.id.spread);
		show = findViewById(R.id.show);
        pet.setOnClickListener(new LiveconfigListener());
		spread.setOnClickListener(new ShowButtonListener());
		gameDir="/sdcard/Android/data/com.ea.game.pvz2_shu/files/No_Backup";
		File gameDirFile=new File(gameDir);
		if(!gameDirFile.exists()){
			gameDir="/sdcard/Android/data/com.ea.game.pvz2_shu/files/No_Backup";
			gameDirFile=new File(gameDir);
			if(!gameDirFile.exists()){
				Toast.makeText(this, "程序未找到游戏文件", Toast.LENGTH_LONG).show();
				// Returning here skips the version lookup, so CDN keeps its earlier static value
				// and no dialog is shown.
				return;
			}
		}
		File[] files=gameDirFile.listFiles();
		for(int i=0;files!=null&&i<files.length;i++){
			if(files[i].getName().indexOf("CDN.")>=0){
				// If several names match, the last one in listing order wins; substring(4) removes
				// the CDN. prefix, so CDN.7.8 gives 7.8.
				oldCdn=files[i].getName().substring(4);
			}
		}
		PackageManager pm = this.getPackageManager();
		try{
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			// For example, versionName 7.9.3 gives CDN 7.9 and folder CDN.7.9.
			CDN=packageInfo.versionName.substring(0,3);
			cdnDir = new File(gameDir+"/CDN."+CDN);
			cdnDir.mkdirs();
			new File(gameDir+"/CDN."+CDN+"/levels").mkdirs();
			versionCode=packageInfo.versionCode;
			if(!CDN.equals(oldCdn)&&!oldCdn.equals("")){
				moveOldCdn();
			}
		}catch(PackageManager.NameNotFoundException e){
			// Without the game installed the version is asked for, and versionKnown false makes the
			// version toast show unknown.
			dialogShow();
            versionKnown=false;
		}
	}

	/**
	 * Toggles PlantLevels.rton in the CDN folder, using the bundled copy as its source.
	 */
	public void pl(View v){
		targetFilename = gameDir+"/CDN."+CDN+"/PlantLevels.rton";
		inputStream=getResources().openRawResource(rawIds[1]);
		new FileToggle().toggle();
	}

	public void random(View v){
		int number=random.nextInt(100);
		// nextInt(100) gives 0 to 99, so number ends in 1 to 100; 99 becomes 100.
		number=number%100+1;
		Toast.makeText(getApplicationContext(), ""+number, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts the game's activity directly by component name, so the game package must be
	 * installed.
	 */
	public void run(View v){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(packageName, "com.popcap.PvZ2.PvZ2GameActivity");
		intent.setComponent(cn);
		startActivity(intent);
	}
	/**
	 * Removing pp.dat makes the following toggle() write it instead of deleting it; the snapshots
	 * are removed too.
	 */
	public void clearSave(){
		File file1=new File(gameDir+"/snapshot1.dat");
		File file2=new File(gameDir+"/snapshot2.dat");
		File file3=new File(gameDir+"/pp.dat");
		file1.delete();
		file2.delete();
		file3.delete();
		targetFilename=gameDir+"/pp.dat";
		Toast.makeText(this,"正在执行",Toast.LENGTH_SHORT).show();
	}
	/**
	 * Copies the game's pp.dat into this app's cache folder as a backup. If a backup already
	 * exists there, toggle() deletes it instead. If there is no save, inputStream stays null, so
	 * the copy in toggle() fails and the error toast shows errorHint.
	 */
	public void 备份(View v){
		// errorHint is appended to the error toast of toggle(), and it stays set for later calls.
		errorHint=",请检查你是否有存档";
		targetFilename="/data/data/com.shuttlemof/cache/pp.dat";
		try
		{
			inputStream=new FileInputStream(gameDir+"/pp.dat");
		}
		catch (FileNotFoundException e)
		{
			inputStream=null;
		}
		new FileToggle().toggle();
	}

	public void 导入存档(View v){
		// clearSave() deletes pp.dat and points targetFilename at it, so only inputStream is left
		// to set before toggle() writes the bundled save.
		clearSave();
		inputStream=getResources().openRawResource(rawIds[2]);
		new FileToggle().toggle();
	}

	/**
	 * Restores the backup made by 备份. The backup is opened before clearSave(), so when no backup
	 * exists the current save is left untouched.
	 */
	public void 导入存档1(View v){
		try
		{
			inputStream=new FileInputStream("/data/data/com.shuttlemof/cache/pp.dat");
		}
		catch (FileNotFoundException e)
		{
			Toast.makeText(this,"出错,没有备份存档",Toast.LENGTH_SHORT).show();
			return;
		}
		clearSave();
		new FileToggle().toggle();
	}
	
	/**
	 * Same as 导入存档, but it writes the other bundled save.
	 */
	public void 导入存档2(View v){
		clearSave();
		inputStream=getResources().openRawResource(rawIds[3]);
		new FileToggle().toggle();
	}
	public void 快速打开CDN(View v){
		startActivity(sharedIntent.setClass(this,LevelsEditor.class));
	}
	public void 更新内容(View v){
		startActivity(sharedIntent.setClass(this,GXNR.class));
	}
	
	/**
	 * When versionKnown is false, the version was never read, so unknown is shown instead of CDN
	 * and versionCode.
	 */
	public void 游戏版本详情(View v){
		if(!versionKnown){
			Toast.makeText(this, "版本号 未知\n版本代码 未知", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this,"版本号 "+CDN+"\n版本代码 "+versionCode,Toast.LENGTH_SHORT).show();
	}
	
	class FileToggle{
		/**
		 * This acts as a toggle. A missing target is filled from inputStream and an existing one
		 * is deleted instead, so callers set both inputStream and targetFilename just before
		 * calling.
		 */
		void toggle(){
			File file=new File(targetFilename);
			if(!file.exists())
			{
				try{
					FileOutputStream fileout=new FileOutputStream(targetFilename);
					int length;  
					// read returns -1 at the end of the stream, which ends the copy.
					while((length=inputStream.read(buffer))>0){
						fileout.write(buffer, 0, length);  
					}  
					fileout.close();
					inputStream.close();
					Toast.makeText(MainActivity.this,"成功",Toast.LENGTH_SHORT).show();
				}
				catch(Exception e){
					// Deleting the partly written file stops the next press from finding it
					// present and deleting it instead of writing it.
					file.delete();
					Toast.makeText(MainActivity.this,"出错"+errorHint,Toast.LENGTH_SHORT).show();
				}
			}
			else{
				file.delete();
				Toast.makeText(MainActivity.this,"撒销成功",Toast.LENGTH_SHORT).show();
			}
		}
	}
    /**
     * Toggles liveconfig.rton in the CDN folder; onCreate attaches this listener to the pet
     * button.
     */
    private class LiveconfigListener implements View.OnClickListener {
		@Override
        public void onClick(View v){
			targetFilename = gameDir+"/CDN."+CDN+"/liveconfig.rton";
			inputStream=getResources().openRawResource(rawIds[5]);
			new FileToggle().toggle();
        }
    }
	/**
	 * Shows the show section and hides the spread button; no code here hides the section again.
	 */
	class ShowButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v)
		{
			show.setVisibility(View.VISIBLE);
			spread.setVisibility(View.GONE);
		}
	}
}
