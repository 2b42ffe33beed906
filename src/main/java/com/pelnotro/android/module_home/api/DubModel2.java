/*
 * Backs the dubbing flow: fetches the part list, stores one timing row per line to be dubbed in a
 * local database, downloads source audio, mixes recorded takes over the video and uploads the
 * result. savePartLayers turns server parts into AudioSortPathBean rows. buildDubItems pairs those
 * rows with the parts by index to build list items, and mixAudioLayers reads them back to place
 * each recorded take at its start time. Follow-up rows keyed by position hold scoring results that
 * markWrongText turns into highlighted text. Rows from both tables persist across calls until
 * clearDubFiles deletes them.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lansosdk.box.AudioLayer;
import com.lansosdk.box.AudioPad;
import com.lansosdk.box.OnAudioPadExecuteCompletedListener;
import com.lansosdk.box.onAudioPadProgressListener;
import com.lansosdk.videoeditor.AudioPadExecute;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.bean.UploadBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.db.AudioSortPathBeanDao;
import com.pelnotro.android.lib_common.db.FollowUpLoadStringBeanDao;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.AudioDownloader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.lib_common.utils.JsonConverter;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ProgressRequestBody;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.module_home.contract.FileContract;
import com.pelnotro.android.module_home.adapter.dub.ToDubPeopleAdapter;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_home.bean.ToDubParentBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DubModel2 extends BaseReleasable implements FileContract.FileModel {

    private static final int MODE_ONE=1;

    private static final int MODE_TWO=2;

    /**
     * Kept as a field so the progress listener can read the duration of the pad built in
     * mixAudioLayers; each call to that method replaces it.
     */
    private AudioPadExecute audioPadExecute;

    @Override
    public void getDubPartList(Map<String,String> params, HttpCallback<DataBean> callback) {

        // Pass-through: the map is sent as JSON to dub/dubPartList and both outcomes go straight
        // to the caller's callback.
        new PostRequest("dub/dubPartList").jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<DataBean>() {

            @Override
            public void onSuccess(DataBean httpResult) {

                callback.onSuccess(httpResult);
            }

            @Override
            public void onFailure(int code, String s) {

                callback.onFailure(code,s);
            }
        });

    }

    @Override
    public  void mixAudioLayers( final Map<String, String> params, Context context, final ProgressCallback<String> mixAudioCallback) {

        // A null or empty map ends the call with only a log line, and mixAudioCallback receives
        // nothing.
        if(StringUtils2.isEmpty(params)){
            LogUtils.error("map is null");
            return ;
        }
        // Every stored row is read before the pad is created, and each becomes one audio layer in
        // the DAO's default order.
        List<AudioSortPathBean> listBeans=queryAllAudioSortPaths();
        try {
            // The pad is built on the local video file; if construction throws, the exception goes
            // to onFailure and nothing is mixed.
            audioPadExecute=new AudioPadExecute(context,params.get("videoLocalUrl"));
        } catch (Exception e) {
            e.printStackTrace();
            mixAudioCallback.onFailure(e);
            return;
        }
        // The background track is added only when a path is given, with no start offset, and
        // before any recorded take.
        if(!StringUtils2.isEmpty(params.get("backgroundLocalUrl"))){
            audioPadExecute.addAudioLayer(params.get("backgroundLocalUrl"));
        }
        int lastSocre=0;
        for (int i = 0; i < listBeans.size(); i++) {

            AudioSortPathBean audioSortPathBean=listBeans.get(i);

            // Takes the start time as seconds in a string; "1.5" becomes 1,500,000 microseconds
            // for addAudioLayer. A non-numeric value throws NumberFormatException out of this
            // method.
            lastSocre=audioSortPathBean.getSuggestScore()+lastSocre;

            float startTime=Float.parseFloat(audioSortPathBean.getStartTime());
            long startTimeUs=(long)(startTime * 1000 * 1000);
            audioPadExecute.addAudioLayer(audioSortPathBean.getAudioPath(),startTimeUs);
        }

        // Muting the video's own track leaves only the background and the recorded takes in the
        // mixed output.
        AudioLayer mainAudioLayer = audioPadExecute.getMainAudioLayer();
        if (mainAudioLayer != null) {
            mainAudioLayer.setMute(true);
        }
        audioPadExecute.setOnAudioPadProgressListener(new onAudioPadProgressListener() {
            @Override
            public void onProgress(AudioPad audioPad, long currentTimeUs) {

                // Progress is the processed share of the pad duration scaled into 33..66. With a
                // duration of 10,000,000 us and currentTimeUs of 5,000,000, 50 / 3 = 16 by integer
                // division, plus 33 gives 49.
                LogUtils.error("audioPadProgress","----currentTimeUs: "+currentTimeUs+" percent is:"+(currentTimeUs*100/audioPadExecute.getDurationUs()));
                // mixing covers the second third of the overall progress
                int percent=(int)(currentTimeUs*100/audioPadExecute.getDurationUs())/3+33;
                mixAudioCallback.onProgress(percent);

            }
        });

        // Once mixing starts, completion is the only path back to the caller. No error listener is
        // set here.
        audioPadExecute.setOnAudioPadCompletedListener(new OnAudioPadExecuteCompletedListener() {
            @Override
            public void onCompleted(String dstPath) {
                mixAudioCallback.onSuccess(dstPath);
            }
        });
        // Both listeners are attached before start, so no progress or completion event is missed.
        audioPadExecute.start();
    }

    @Override
    public void downloadAudioFile( final Map<String, String> params, final ProgressCallback<File> downloadCallback) {

        // AudioDownloader derives the local file name from videoId and audioPath and saves the
        // file into its own download directory.
        final String audioPath = params.get("audioPath");
        final String videoId = params.get("videoId");
        AudioDownloader.getInstance().download(audioPath,AudioDownloader.getDownloadDir(),AudioDownloader.buildFileName(videoId,audioPath),new AudioDownloader.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                // The extra argument is a one-element array holding null, in the slot where
                // downloadAudioWithBackground passes its flag.
                downloadCallback.onSuccess(file,new Object[]{null});
            }

            @Override
            public void onProgress(int progress) {
                downloadCallback.onProgress(progress);
            }

            @Override
            public void onError(Exception e) {
                downloadCallback.onFailure(e);
            }
        });
    }

    @Override
    public void downloadAudioWithBackground(Map<String, Object> params, final ProgressCallback<File> transformationCallback) {

        // Values are cast out of an Object map. A missing "existsBackgroung" key makes the
        // unboxing throw NullPointerException, and a non-Boolean value throws ClassCastException.
        final boolean  existsBackground= (boolean) params.get("existsBackgroung");
        final String  audioPath=(String) params.get("videoPath");
        final String videoId=(String) params.get("videoId");

        AudioDownloader.getInstance().download(audioPath, AudioDownloader.getDownloadDir(),AudioDownloader.buildFileName(String.valueOf(videoId),audioPath), new AudioDownloader.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                // The flag read above is returned alongside the downloaded file.
                transformationCallback.onSuccess(file,existsBackground);
            }

            @Override
            public void onProgress(int progress) {
                transformationCallback.onProgress(progress);
            }

            @Override
            public void onError(Exception e) {
                transformationCallback.onFailure(e);
            }
        });

    }

    @Override
    public void uploadFile(Map<String, Object> params, Map<String,String> formParams, Context context, final ProgressCallback<String> uploadCallback) {

        // "url" is the full address the request is posted to; "file" may be absent, in which case
        // only the form fields are sent.
        final String filePath=(String) params.get("url");
        final File file=(File)params.get("file");
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder  = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(file!=null){
            RequestBody requestFile = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
            // Only the part name changes, with ".m4a" replaced by ".mp4"; the file bytes are sent
            // as they are.
            builder.addFormDataPart("file", file.getName().replace(".m4a",".mp4"), requestFile);
        }

        if(formParams!=null){
            for(Map.Entry<String ,String> entry:formParams.entrySet()){
                // String.valueOf turns a null key or value into the text "null" instead of
                // failing.
                builder.addFormDataPart(String.valueOf(entry.getKey()),String.valueOf(entry.getValue()));
            }
        }

        // Wrapping the finished multipart body lets write progress of the whole request reach
        // uploadCallback.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(builder.build(), new ProgressRequestBody.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                uploadCallback.onProgress(progress);
            }
        });
        SpHelper spHelper=new SpHelper(context,"zjx_data");
        String token=spHelper.getString("token");

        // Without a stored token the method returns before any request is built, and
        // uploadCallback is never called.
        if(token==null||token.equals("")){
            return ;
        }
        Request request = new Request.Builder()

                .url(filePath)
                .addHeader("token",token)
                .post(progressRequestBody)
                .tag(context)
                .build();

        // Derives a client from the default one, with 100-second connect, read and write timeouts.
        OkHttpClient okHttpClient=client.newBuilder()
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100,TimeUnit.SECONDS)
                .connectTimeout(100,TimeUnit.SECONDS)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads, so every callback below arrives
        // off the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e){

                // Transport failures such as timeouts or no connection are reported with code 3006
                // and the exception message.
                uploadCallback.onFailure(3006,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For an HTTP success the JSON "code" decides the outcome. 2000 goes to onFailure
                // with "message". BaseRequest.CODE_SUCCESS goes to onSuccess with "data" and the
                // uploaded file's absolute path. Any other code, or a body that fails to parse,
                // leads to no callback.
                if(response.isSuccessful()){
                    String result=response.body().string();
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        int code=jsonObject.getInt("code");
                        if(code==2000){

                            String messsage=jsonObject.getString("message");
                            uploadCallback.onFailure(code,messsage);
                        }else if(code==BaseRequest.CODE_SUCCESS){

                            String data=jsonObject.getString("data");

                            uploadCallback.onSuccess(data,file!=null?file.getAbsolutePath():null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }else{
                    // Responses outside the 2xx range are reported with code 3005 and the HTTP
                    // status message.
                    uploadCallback.onFailure(3005,response.message());
                    response.close();
                }




            }
        });
    }


    /**
     * Turns server parts into AudioSortPathBean rows, converting start and end times to seconds
     * and the length to float. When type is 0, only parts whose role id appears in the
     * comma-separated "roleId" preference are stored, and the role is recorded. With "3,7" and
     * parts for roles 3, 5 and 7, the first and third are stored. Any other type stores every part
     * without a role. Rows are only inserted here, and a role id listed twice inserts its part
     * twice.
     */
    public void savePartLayers(List<PartListBean> listLayerBeans, int type, Context context){

        if(type==0){
            SpHelper spHelper=new SpHelper(context,"zjx_data");
            String roleIdStr=spHelper.getString("roleId");
            String[] roleIds=roleIdStr.split(",");
            for(int i=0;i<listLayerBeans.size();i++){
                PartListBean partListBean=listLayerBeans.get(i);
                for(int j=0;j<roleIds.length;j++){

                    if(Integer.parseInt(roleIds[j])==partListBean.getDubVideoRoleId()){
                        AudioSortPathBean sortPathBean = new AudioSortPathBean();
                        sortPathBean.setStartTime(DateUtils.toSeconds(partListBean.getStartTime()));
                        sortPathBean.setStartTimes(partListBean.getStartTime());
                        sortPathBean.setEndTime(DateUtils.toSeconds(partListBean.getEndTime()));
                        sortPathBean.setLength(Float.parseFloat(partListBean.getLength()));
                        sortPathBean.setRoleType(partListBean.getDubVideoRoleId());
                        insertAudioSortPath(sortPathBean);
                    }
                }

            }

        }else{

            for(int i=0;i<listLayerBeans.size();i++){
                PartListBean partListBean=listLayerBeans.get(i);
                AudioSortPathBean sortPathBean = new AudioSortPathBean();
                sortPathBean.setStartTime(DateUtils.toSeconds(partListBean.getStartTime()));
                sortPathBean.setStartTimes(partListBean.getStartTime());
                sortPathBean.setEndTime(DateUtils.toSeconds(partListBean.getEndTime()));
                sortPathBean.setLength(Float.parseFloat(partListBean.getLength()));
                insertAudioSortPath(sortPathBean);
            }

        }

    }

    /**
     * Highlights mistakes in the line at a 1-based position. Adapter item position-1 is paired
     * with the first follow-up row stored for that position. The row's wrong string is parsed, and
     * the first entry is turned into a span. If no span comes back, the line's plain content is
     * used instead. Any exception, such as no rows for the position or an out-of-range index, is
     * caught and printed, and the item stays unchanged.
     */
    public void markWrongText(ToDubPeopleAdapter dubPeopleAdapter,int position, Context context){

        if(dubPeopleAdapter!=null){
            try{

                ToDubParentBean parentBean=(ToDubParentBean)dubPeopleAdapter.getData().get(position-1);
                List<FollowUpLoadStringBean> listBeans=queryFollowUpByPosition(position);
                if(listBeans!=null){
                    String wrongStr=listBeans.get(0).getWrongString();
                    if(!StringUtils2.isEmpty(wrongStr)){
                        List<UploadBean.WrongBean> listWrongBeans=parseWrongBeans(wrongStr);
                        UploadBean.WrongBean wrongBean=listWrongBeans.get(0);
                        if(wrongBean!=null){
                            SpannableStringBuilder spannableStringBuilder=HighlightTextUtils.getInstance(context).buildWrongSpannable(wrongBean);
                            if(spannableStringBuilder==null){

                                spannableStringBuilder=new SpannableStringBuilder();
                                spannableStringBuilder.append(parentBean.getContent());

                            }
                            parentBean.setBuilder(spannableStringBuilder);
                            // This redraws the whole list, not just the changed item.
                            dubPeopleAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds one parent item per part, numbered from 1 with the total count, each holding one
     * child with the part's timing, length, role and audio URL. Part i is paired with stored row
     * i, whose solo audio path is set to the part's URL and saved. This needs the rows to have
     * been saved from the same list in the same order. Fewer rows than parts, as after a filtered
     * savePartLayers, throws IndexOutOfBoundsException.
     */
    public ArrayList<MultiItemEntity> buildDubItems(List<PartListBean> listPartRecords){

        ArrayList<MultiItemEntity> res = new ArrayList<>();

        List<AudioSortPathBean> allPaths=queryAllAudioSortPaths();
        for(int i=0;i< listPartRecords.size();i++){
            PartListBean partListBean=listPartRecords.get(i);
            AudioSortPathBean pathBean=allPaths.get(i);
            pathBean.setSoloAudioPath(partListBean.getAudioPartUrl());
            // 更新
            updateAudioSortPath(pathBean);

            ToDubParentBean dubParentBean = new ToDubParentBean(i+1,listPartRecords.size(),partListBean.getContent(),partListBean.getRoleName());

            dubParentBean.addSubItem(new ToDubItemBean(partListBean.getStartTime(),partListBean.getEndTime(),Float.parseFloat(partListBean.getLength()),false,partListBean.getDubVideoRoleId(),partListBean.getAudioPartUrl()));

            res.add(dubParentBean);
        }
        return res;
    }


    /**
     * A null string returns null rather than an empty list; otherwise JsonConverter does the
     * parsing.
     */
    public List<UploadBean.RightBean> parseRightBeans(String rightStr){

        if(rightStr==null){
            return null;
        }
        JsonConverter<UploadBean.RightBean> jsonConverter=new JsonConverter<>();
        return jsonConverter.parseRight(rightStr);

    }

    /**
     * Same contract as parseRightBeans: null in, null out.
     */
    public List<UploadBean.WrongBean> parseWrongBeans(String wrongStr){

        if(wrongStr==null){
            return null;
        }
        JsonConverter<UploadBean.WrongBean> jsonConverter=new JsonConverter<>();
        return jsonConverter.parseWrong(wrongStr);

    }

    /**
     * These are the inverses of the two parse helpers and have no null check, so a null list goes
     * straight to JsonConverter.
     */
    public String toRightJson( List<UploadBean.RightBean> listRightBeans){

        JsonConverter<UploadBean.RightBean> jsonConverter=new JsonConverter<>();
        return jsonConverter.toJson(listRightBeans);
    }

    public String toWrongJson( List<UploadBean.WrongBean> listRightBeans){

        JsonConverter<UploadBean.WrongBean> jsonConverter=new JsonConverter<>();
        return jsonConverter.toJson(listRightBeans);
    }



    /**
     * Deletes every row from both tables, then the mixing, per-video and download directories and
     * the video library's default directory. After this, buildDubItems and mixAudioLayers find no
     * rows until savePartLayers runs again.
     */
    public void clearDubFiles(String videoId){

        AppDataManager.getInstance().getDatabase().getAudioSortPathDao().deleteAll();
        //清空本地保存的数据
        AppDataManager.getInstance().getDatabase().recordDao().deleteAll();
        //移除分离的音频文件，合成的视频文件，下载的音频文件
        AppShareUtils.deleteDir(AppShareUtils.getDirPath("audioVideo_mixing"));
        AppShareUtils.deleteDir(AppShareUtils.getDirPath(videoId));
        AppShareUtils.deleteDir(AppShareUtils.getDirPath("download"));
        LanSongFileUtil.deleteDefaultDir();
    }



    /**
     *@Description:插入跟读的音频的类型和临时文件路径
     */
    private long insertAudioSortPath(AudioSortPathBean audioSortPathBean) {

        // Returns the row id the DAO assigns to the inserted record.
        long res=AppDataManager.getInstance().getDatabase().getAudioSortPathDao().insert(audioSortPathBean);

        return res;
    }

    /**
     * For each row at this position whose audio file still exists, the stored path is blanked and
     * saved. Rows whose file is already gone keep their path, and no file is deleted here.
     */
    public void clearAudioPaths(int position){

        List<AudioSortPathBean> listAudioSortPaths=queryAudioSortPathsByPosition(position);
        if(listAudioSortPaths.size()==0){
            return ;
        }
        for(AudioSortPathBean sortPathBean:listAudioSortPaths){

            if(AppShareUtils.isFileExists(sortPathBean.getAudioPath())){

                sortPathBean.setAudioPath("");
                updateAudioSortPath(sortPathBean);
            }
        }
    }


    /**
     *@Description: 更新实体
     */
    public void  updateAudioSortPath(AudioSortPathBean audioSortPathBean) {

        AppDataManager.getInstance().getDatabase().getAudioSortPathDao().update(audioSortPathBean);
    }

    /**
     *@Description:根据startTime查询音频记录
     */
    public List<AudioSortPathBean> queryAudioSortPathsByStartTime(String startTime) {

        // This is an exact match on the stored seconds string, so "1.5" and "1.50" are different
        // keys.
        List<AudioSortPathBean> audioSortPathBeanList = AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().where( AudioSortPathBeanDao.Properties.startTime.eq(startTime)).build().list();
        return audioSortPathBeanList;
    }

    /**
     *@Description:查询数据库中所有音频记录
     */
    public List<AudioSortPathBean> queryAllAudioSortPaths() {

        List<AudioSortPathBean> audioSortPathBeanList = AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().build().list();
        return audioSortPathBeanList;
    }


    /**
     *@Description:查询数据库中指定文件路径类型的音频记录
     */
    public List<AudioSortPathBean> queryAudioSortPathsByFileType(String fileType) {

        List<AudioSortPathBean> audioSortPathBeanList = AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().where( AudioSortPathBeanDao.Properties.filePathType.eq(fileType)).build().list();
        return audioSortPathBeanList;
    }

    /**
     *@Description:查询数据库中指定position的音频记录
     */
    public List<AudioSortPathBean> queryAudioSortPathsByPosition(int position) {

        // clearAudioPaths calls size() on this result to detect an empty position.
        List<AudioSortPathBean> audioSortPathBeanList = AppDataManager.getInstance().getDatabase().getAudioSortPathDao().queryBuilder().where( AudioSortPathBeanDao.Properties.position.eq(position)).build().list();
        return audioSortPathBeanList;
    }


    /**
     *@Description:插入跟读的音频的信息
     */
    public  long insertFollowUpLoadString(FollowUpLoadStringBean followUpBean) {

        long res= AppDataManager.getInstance().getDatabase().recordDao().insert(followUpBean);
        return res;
    }

    /**
     * @Description:删除指定的跟读提交评分的录音音频等信息
     */
    public  void deleteFollowUpLoadString(FollowUpLoadStringBean followUpBean) {

            AppDataManager.getInstance().getDatabase().recordDao().delete(followUpBean);
    }

    /**
     *@Description:删除的指定类型的跟读阶段的加工，打分，信息
     */
    public void deleteFollowUpAndReport(int position, Context context) {
        // One analytics event is sent per deleted row, so a position with two stored records
        // counts as two re-record clicks.
        List<FollowUpLoadStringBean> followUpLoadStringBeanList = queryFollowUpByPosition(position);
        if (followUpLoadStringBeanList.size() == 0) {
            return;
        }
        for (FollowUpLoadStringBean p : followUpLoadStringBeanList) {
            deleteFollowUpLoadString(p);
            //友盟事件统计（视配）重新录音按钮点击数
            MobclickAgent.onEvent(context, "app_reRecorDub_click");
        }
    }

    /**
     *@Description:查询数据库中指定跟读阶段的加工，打分，信息
     */
    public List<FollowUpLoadStringBean> queryFollowUpByPosition(int position) {
        // markWrongText reads only the first row of this result.
        List<FollowUpLoadStringBean> followUpLoadStringBeans = AppDataManager.getInstance().getDatabase().recordDao().queryBuilder().where( FollowUpLoadStringBeanDao.Properties.position.eq(position)).build().list();
        return followUpLoadStringBeans;
    }

    /**
     *@Description:查询数据库中所有的 跟读的评分记录
     */
    public List<FollowUpLoadStringBean> queryAllFollowUpLoadStrings() {
        List<FollowUpLoadStringBean> listFollowUps = AppDataManager.getInstance().getDatabase().recordDao().queryBuilder().build().list();
        return listFollowUps;
    }

}
