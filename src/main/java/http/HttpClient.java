package http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import api.MediaDescriptionBundleHolder;

import d8.ApiCallback;

import f0.ApiResult;

import parser.ResponseParser;

import request.ApiRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a login SDK request off the main thread and hands the parsed reply (or the failure) to the callback
 * on the main thread.
 */
public final class HttpClient
{
    public final String baseUrl;

    public HttpClient( String baseUrl )
    {
        // A base on the ID server's host keeps the scheme of the server setting.
        String setting = MediaDescriptionBundleHolder.getBaseUrl();
        this.baseUrl = Uri.parse( setting ).getAuthority().equals( Uri.parse( baseUrl ).getAuthority() ) ? setting : baseUrl;
    }

    public void execute( final ApiRequest request, final ResponseParser parser, final ApiCallback callback )
    {
        final Handler handler = new Handler( Looper.getMainLooper() );
        new Thread( () ->
        {
            final ApiResult result = new ApiResult();
            Exception error = null;
            try
            {
                result.data = parser.parse( send( request ) );
            }
            catch( Exception e )
            {
                error = e;
            }
            final Exception failure = error;
            handler.post( () ->
            {
                if( failure == null )
                {
                    callback.onSuccess( result );
                }
                else
                {
                    callback.onFailure( failure );
                }
            } );
        } ).start();
    }

    private String send( ApiRequest request ) throws IOException
    {
        StringBuilder form = new StringBuilder();
        for( Map.Entry<String, String> e : request.params.entrySet() )
        {
            if( e.getValue() != null )
            {
                form.append( form.length() > 0 ? "&" : "" ).append( URLEncoder.encode( e.getKey(), "UTF-8" ) ).append( '=' ).append( URLEncoder.encode( e.getValue(), "UTF-8" ) );
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL( baseUrl + "/" + request.path ).openConnection();
        conn.setRequestMethod( request.method );
        conn.setDoOutput( true );
        conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded; charset=UTF-8" );
        OutputStream out = conn.getOutputStream();
        out.write( form.toString().getBytes( StandardCharsets.UTF_8 ) );
        out.close();
        if( conn.getResponseCode() >= 400 )
        {
            throw new IOException( "ID server answered HTTP " + conn.getResponseCode() );
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[ 4096 ];
        for( int n; ( n = in.read( buf ) ) > 0; )
        {
            body.write( buf, 0, n );
        }
        conn.disconnect();
        return body.toString( "UTF-8" );
    }
}
