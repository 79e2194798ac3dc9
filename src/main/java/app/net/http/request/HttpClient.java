/*
 * Sends one HTTP request per call over HttpURLConnection and returns the status code and the UTF-8
 * body. Each request method builds or takes a URL and calls openConnection to store a newly
 * configured connection in the shared connection field. It then optionally writes a JSON or
 * multipart body and reads the response, which disconnects that connection. Calls on one instance
 * therefore all use that one field, and getConnection only reflects the most recent request.
 * Non-200 replies throw BadRequestException after their body has been read.
 */
package app.net.http.request;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.net.api.error.BadRequestException;
import app.net.request.ssl.SslProvider;
import app.util.log.Logger;

public class HttpClient {

    public final static String METHOD_GET = "GET";
    public final static String METHOD_POST = "POST";
    public final static String METHOD_PUT = "PUT";

    /**
     * The verb passed to setRequestMethod; openConnection also uses it to decide whether to add
     * the JSON Accept and keep-alive headers.
     */
    private String method;
    /**
     * Replaced by every openConnection call and read by all request methods, so it only describes
     * the latest request.
     */
    HttpURLConnection connection;
    final Logger logger = Logger.getLogger("Connnection");
    /**
     * Used for both the connect timeout and the read timeout, so a slow server can take up to this
     * long at each stage.
     */
    int timeoutMillis=15_000;
    /**
     * uploadFile calls this with the fraction of the file sent so far, rising towards 1.0.
     */
    public interface ProgressListener {
        void onProgress(double progress);
    }

    /**
     * Prepares what every client shares: the TLS socket factory HTTPS connections get.
     */
    public static class Factory {
        /**
         * getSocketFactory is called only for its side effect; the returned factory is discarded
         * here.
         */
        public static void init() {
            SslProvider.getSocketFactory();
        }
    }

    public HttpClient(String method) {
        this.method = method;
    }

    public HttpClient(String method, int timeoutMillis) {
        this.method = method;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Adds '?' before the first kept pair and '&' before each later one, skipping null keys and
     * null values; only values are URL-encoded. For example, "/a" with {q="a b", x=null} gives
     * "/a?q=a+b". Pair order follows the map's key iteration, and a path that already has a query
     * would get a second '?'.
     */
    private String buildUrl(String path, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder(path);
        if (params != null) {
            boolean isFirst = true;
            for (String key : params.keySet()) {
                if (key == null) continue;
                if (params.get(key) == null) continue;
                if (isFirst) {
                    isFirst = false;
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }
                try {
                    urlBuilder.append(key).append("=").append(URLEncoder.encode(params.get(key), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    urlBuilder.append(key).append("=").append(params.get(key));
                }
            }
        }
        String url = urlBuilder.toString();
        return url;
    }

    /**
     * Opening does not contact the server yet; that happens on the first getResponseCode,
     * getOutputStream or connect call.
     */
    private void openConnection(String url) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        connection.setRequestMethod(this.method);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        if (urlObj.getProtocol().toUpperCase().equals("HTTPS")) {
            SSLSocketFactory socketFactory = SslProvider.getSocketFactory();
            // When the provider returns null, the connection keeps the platform's default TLS
            // factory.
            if (socketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
        }
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Accept-Charset", "utf-8");
        // Only non-GET requests ask for a JSON reply and keep-alive.
        if (!"GET".equals(method)) {
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Connection", "keep-alive");
        }
        // the field is only replaced once the connection is fully configured
        this.connection = connection;
    }

    /**
     * 读取返回结果
     */
    protected Result readResponse() throws Exception {
        // Re-joins the body line by line with CRLF, so "a\nb" becomes "a\r\nb\r\n", and a
        // non-empty body always ends in CRLF.
        Result result = new Result();
        BufferedReader bufferedReader = null;
        try {
            // getResponseCode sends the request if it has not been sent yet.
            result.code = connection.getResponseCode();
            InputStream inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line + "\r\n");
            }
            result.desc = stringBuffer.toString();
            logger.debug("readResult:" + stringBuffer.toString());
            // For status 400 and above, getInputStream has already thrown an IOException, so this
            // branch handles the other non-200 codes, such as 201.
            if (result.code != HttpURLConnection.HTTP_OK) {
                throw new BadRequestException(result.code, result.desc);
            }
        } catch (Exception e) {
            throw e;
        } finally {

            // The connection is disconnected on both success and failure, so it cannot be reused
            // for a later request.
            try {
                if (connection != null) connection.disconnect();
                if (bufferedReader != null) bufferedReader.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取请求的结果
     */
    public Result get(String url, Map<String, String> params) throws Exception {
        // The query string is built from params, so the url passed in should carry no query of its
        // own.
        String urlPath = buildUrl(url, params);
        openConnection(urlPath);
        return readResponse();
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    /**
     * 获取请求的返回结果
     */
    public String getBody(String url, Map<String, String> params) throws Exception {
        // Reads the body the same way readResponse does but returns only the text, and its
        // BadRequestException carries 0 instead of the status code.
        String body = null;
        String urlPath = buildUrl(url, params);
        openConnection(urlPath);
        BufferedReader bfIn = null;
        try {
            int code = connection.getResponseCode();

            bfIn = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

            StringBuffer stringBuffer = new StringBuffer();
            String line = null;
            while ((line = bfIn.readLine()) != null) {
                stringBuffer.append(line + "\r\n");
            }
            body = stringBuffer.toString();
            logger.debug("readResult:" + stringBuffer.toString());
            if (code != HttpURLConnection.HTTP_OK) {
                throw new BadRequestException(0, body);
            }
        } catch (Exception e) {
            throw e;
        } finally {

            try {
                if (connection != null) connection.disconnect();
                if (bfIn != null) bfIn.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return body;
    }

    /**
     * 获取请求的结果
     *
     * @param json
     */
    public Result postJson(String url, String json) throws Exception {
        // The url is used as given; unlike get, no parameters are appended.
        try {
            openConnection(url);
            connection.setDoInput(true);// 允许输入流，即允许下载
            connection.setDoOutput(true);// 允许输出流，即允许上传
            connection.setInstanceFollowRedirects(true);// 使用 URL 处理重定向
            connection.setUseCaches(false); // 不允许使用缓存
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("accept", "application/json");
            byte[] outputInBytes;
            OutputStream os;

            // A null or empty json sends no body at all, and readResponse still sends the request.
            if (json != null && json != null && !"".equals(json)) {
                outputInBytes = json.getBytes();
                // Content-Length counts the encoded bytes, not the characters of json.
                connection.setRequestProperty("Content-Length", String.valueOf(outputInBytes.length));
                os = connection.getOutputStream();
                os.write(outputInBytes);
                os.flush();
                os.close();
            }
            return readResponse();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                // This disconnect also covers failures while writing the body, when readResponse
                // never ran to disconnect.
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回结果的实体类
     */
    public static class Result {
        /**
         * code holds the HTTP status and desc holds the whole body as read by readResponse.
         */
        public int code;
        public String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDesc(String str) {
            this.desc = str;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "code=" + code +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * 上传一个文件
     */
    public Result uploadFile(String urlPath, File file, String filename, ProgressListener progressListener) throws IOException {
        // Sends one multipart part named "file" carrying the file's bytes under the given
        // filename.
        openConnection(urlPath);
        // A random UUID with the dashes removed leaves 32 hex characters, which makes the boundary
        // unlikely to appear inside the file.
        String mTag = UUID.randomUUID().toString().replace("-", "");
        long count = 0;
        long contentLength = file.length();
        DataOutputStream dos = null;
        FileInputStream fis = null;
        try {
            connection.setDoOutput(true);// 允许输出流，即允许上传
            connection.setUseCaches(false);
            // This boundary must match the "--" + mTag lines written below, or the server cannot
            // split the parts.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + mTag);

            connection.connect();
            dos = new DataOutputStream(connection.getOutputStream());
            String fileUploadHeader = "--" + mTag + "\r\n";
            fileUploadHeader += "Content-Disposition: form-data;name=\"file\";filename=\"" + filename + "\"\r\n\r\n";
            dos.write(fileUploadHeader.getBytes());
            fis = new FileInputStream(file);

            // The file is copied in 4096-byte chunks with progress reported after each one; a
            // 10000-byte file reports 0.4096, 0.8192 and then 1.0. An empty file reports nothing,
            // so no division by zero occurs.
            byte[] buffer = new byte[4096];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, length);
                if (progressListener != null) {
                    count += length;
                    progressListener.onProgress((double) count / (double) contentLength);
                }
            }
            // This CRLF ends the file content and belongs to the closing boundary line that
            // follows.
            dos.write("\r\n".getBytes());
            // The trailing "--" marks this as the final boundary, which ends the multipart body.
            byte[] end_data = ("--" + mTag + "--\r\n").getBytes();
            dos.write(end_data);
            dos.flush();
            // readResponse disconnects the connection; the finally block below then closes both
            // streams.
            return readResponse();

        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Any exception that is not an IOException, such as one from readResponse, is wrapped
            // so that the method only declares IOException.
            throw new IOException(e);
        } finally {
            try {
                if (dos != null) dos.close();
                if (fis != null) fis.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
