/*
 * Keeps polling the server for the status of the last placed order and reacts once it reaches a
 * final state. onStartCommand starts verificarPedido. That method waits 3 s on a fresh thread,
 * takes the order from the on-screen panel (or, with no main activity, from the id saved under
 * "ultimoPedido") and sends an ObterStatusPedido request whose callbacks either poll again or call
 * processarPedido. processarPedido drives panels on the UI thread when the app is open, posts
 * notifications through exibirNotificacao and clears the saved id. For an accepted order it hands
 * off to confirmarVisualizacao, which stops the service itself. The outcome flags and appAberto
 * are shared between the polling thread, the request callbacks and processarPedido.
 */
package br.com.sylalix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import br.com.lannovik.model.Pedido;
import br.com.lannovik.model.StatusPedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaEnviandoPedido;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnviandoPedidoService extends Service {
    /**
     * Cleared by verificarPedido when no main activity exists. It decides whether results are
     * shown through the activity's UI thread and panels or only as notifications.
     */
    boolean appAberto = true;
    /**
     * Static, so it holds the most recently started service instance for the whole process; each
     * onStartCommand overwrites it.
     */
    public static Context context;
    /**
     * Starts as an empty order. With the app open, each poll replaces it with the panel's order;
     * with it closed, only its id is set from the saved preference.
     */
    Pedido pedido = new Pedido();
    /**
     * The four outcome flags are reset at the start of each poll and set from the returned status.
     * The status sets are disjoint, so at most one is true when processarPedido runs.
     */
    boolean pedidoAceito = false;
    boolean pedidoExpirado = false;
    boolean pedidoCancelado = false;
    boolean pedidoFalhaPagamento = false;
    /**
     * The status request of the current poll. A new one is built only when this is null or
     * isExecutou() returns true; otherwise the poll ends without a request.
     */
    HttpRequestTask httpRequestTask; 
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {   
        this.context = this;

        
        System.out.println("######################## Iniciou serviço ##################################");
    // Polling runs on its own thread, so this returns at once.
    verificarPedido();    
    
    // appAberto is cleared only after the polling thread's 3 s sleep, so on a fresh instance this
    // still reads the field's initial true.
    if (appAberto) {
        
            try {
                // Any exception from the panel is printed and does not stop the service from
                // starting.
                PnlTelaEnviandoPedido.getInstance().localizandoDistribuidor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        

    }

    // START_STICKY lets the system recreate the service after its process is killed and call this
    // again, which restarts polling; with the app closed the id then comes from preferences.
    return Service.START_STICKY;
}

    /**
     * Posts a vibrating system notification. tipo indexes icones, so only 0 (selo_verde, used on
     * acceptance) and 1 (bell, used on cancellation, payment failure and no response) are valid;
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    public void exibirNotificacao(String titulo, String texto, int tipo) {
        // A failing vibration, such as a missing vibrator or permission, is swallowed so the
        // notification is still posted.
        try {

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
             // Vibrate for 500 milliseconds
             v.vibrate(500);
        } catch (Exception e) {
            
        }
        
        // The notification is built from the main activity's context, or from the service's own
        // when the app is closed.
        Context context = ApplicationContext.getInstance().getActivityPrincipal();
        if (context == null) {
            context = this;
        }

        NotificationManager nM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Class cls = null;
        try {
            // MainActivity is looked up by name in the context's package. If it is absent, the
            // trace is printed and cls stays null for the Intent.
            cls = Class.forName(context.getPackageName()+".MainActivity");

        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        Intent notIntent = new Intent(context, cls);

        // reaproveita a activity já existente no topo da pilha
       notIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

       // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent,
       // each call updating it instead of creating another.
       PendingIntent contIntent = PendingIntent.getActivity(
                context, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // configurações da nofificação
        Uri som = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A null or empty titulo falls back to a fixed default title.
        if (titulo == null || titulo.isEmpty()) {
            titulo = "Cliente Fiel";
        }

        
        int icones[] = {R.drawable.selo_verde, R.drawable.bell};
                
        Notification not = new NotificationCompat.Builder(context)
                .setContentTitle(titulo).setContentText(texto)
                .setContentIntent(contIntent).setWhen(System.currentTimeMillis())
                .setSmallIcon(icones[tipo])
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icones[tipo]))
                .setSound(som)
                .setVibrate(new long[]{1000, })
                .setLights(Color.BLUE, 3000, 3000).build();

       // AUTO_CANCEL removes the notification when tapped. ONLY_ALERT_ONCE suppresses re-alerts
       // only for updates posted under the same id.
       not.flags |= Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_AUTO_CANCEL;

        // tocar o som de notificação padrão configurado pelo usuário
        not.defaults |= Notification.DEFAULT_SOUND;

        // vibrar com a configuração padrão do celular
        not.defaults |= Notification.DEFAULT_VIBRATE;
        

        // exibir a notificação
        int aleatorio = new Random().nextInt();
        // A random id lets each call post a separate notification instead of replacing the
        // previous one.
        nM.notify(aleatorio, not);
    }

    public void verificarPedido() {
        // Each call starts a fresh thread. The retries in the callbacks call this method again, so
        // polling is a chain of threads, one per attempt, spaced by the 3 s sleep plus request
        // time.
        new Thread() {
            public void run() {
                try {
                    // An interruption is logged and the poll continues immediately.
                    this.sleep(3000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(PnlTelaEnviandoPedido.class.getName()).log(Level.SEVERE, null, ex);
                }
                System.out.println("######################## processar pedido service ##################################");
                

                // Cleared before each request so a status that is not final leaves all four false.
                pedidoAceito = false;
                pedidoExpirado = false;
                pedidoCancelado = false;
                pedidoFalhaPagamento = false;

                // No main activity is taken to mean the app is closed, so the order id must come
                // from preferences.
                if (ApplicationContext.getInstance().getActivityPrincipal() == null) {
                    appAberto = false;
                    SharedPreferences prefs = getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
                    long id = prefs.getLong("ultimoPedido", 0);
                    pedido.setId(id);

                    // Id 0 means no order is saved. stopSelf only requests the stop and does not
                    // return, but the id check below then skips the request, ending the chain.
                    if (id == 0) {
                        stopSelf();
                    }
                } else {
                    // If the panel holds no order, the check below fails and polling ends without
                    // a request.
                    pedido = PnlTelaEnviandoPedido.getInstance().pedido;
                }

                if (pedido != null && pedido.getId() != 0) {
                    // Static busy flag on the panel; the cancellation, payment-failure and
                    // no-response branches of processarPedido clear it.
                    PnlTelaEnviandoPedido.processando = true;
                    System.out.println("######################## While pedido service ################################## "+pedido.getId());
                    if (httpRequestTask == null || httpRequestTask.isExecutou()) {
                        httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(
                                StatusPedido.class,
                                Sistema.urlBaseWs + "cliente/ObterStatusPedido/" + String.valueOf(pedido.getId()), "Falha ao enviar pedido!", false);
                        httpRequestTask.onPostExecute(new Runnable() {
                            public void run() {
                                try {
                                    StatusPedido retorno = (StatusPedido) httpRequestTask.getRetorno();
                                    pedidoAceito = retorno.getStatus().equals(1) || retorno.getStatus().equals(2) || retorno.getStatus().equals(5) || retorno.getStatus().equals(6) || retorno.getStatus().equals(7) || retorno.getStatus().equals(3);
                                    pedidoExpirado = retorno.getStatus().equals(-4);
                                    pedidoCancelado = retorno.getStatus().equals(-2) || retorno.getStatus().equals(-1);
                                    pedidoFalhaPagamento = retorno.getStatus().equals(-5);

                                    if (pedidoAceito || pedidoExpirado || pedidoCancelado || pedidoFalhaPagamento) {
                                        processarPedido();
                                    } else {
                                        verificarPedido();
                                    }
                                } catch (Exception ex) {
                                    // A null result or status lands here and simply polls again.
                                    ex.printStackTrace();
                                    verificarPedido();
                                }

                            }
                        });
                        // Request errors also lead back into verificarPedido, so polling goes on
                        // until a final status arrives or the service stops.
                        httpRequestTask.onError(new Runnable() {
                            public void run() {
                                verificarPedido();
                            }
                        });

                        httpRequestTask.execute();

                    }

                }
            }

        }.start();

    }

    /**
     * Acts on the flags from the last poll. It is called only with one flag true, so the final
     * else branch handles the expired status -4.
     */
    public void processarPedido() {
        if (pedidoAceito) {
            // confirmarVisualizacao is the step that calls stopSelf, after the status update
            // succeeds.
            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        // distribuidorLocalizado gets true only when the payment form's
                        // description equals "Cartão".
                        PnlTelaEnviandoPedido.getInstance().distribuidorLocalizado(pedido.getFormaPagamento().getDescricao().equals("Cartão"));

                    }
                });
            }
            // The saved id is cleared right after the confirmation chain starts; the chain clears
            // it again once its update succeeds.
            confirmarVisualizacao(pedido);

            SharedPreferences prefs = getSharedPreferences(
                    "appdelivery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Writing 0 makes a restarted service with the app closed stop itself at the id check
            // in verificarPedido.
            editor.putLong("ultimoPedido", 0);
            editor.apply();

        } else if (pedidoCancelado) {

            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        PnlTelaEnviandoPedido.processando = false;
                        PnlTelaEnviandoPedido.acabouDePedir = false;
                        // With a named supplier, a fixed cancellation-request message returns to
                        // the menu. Otherwise a notification is posted, plus either the order's
                        // own message, leading to the delivery order screen, or a default text,
                        // leading to the menu. Both run only when the app is open.
                        if (pedido.getFornecedor() != null && pedido.getFornecedor().getNome() != null) {
                            PnlMensagem.getInstance().showMessage("Uma solicitação de cancelamento para o pedido foi registrada.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PnlMensagem.getInstance().close();
                                    LayoutUtils.showScreen(PnlCardapio.getInstance());
                                }
                            });

                        } else {

                            exibirNotificacao("Seu pedido foi cancelado!", "", 1);
                            if (pedido.getMensagem() != null && !pedido.getMensagem().isEmpty()) {
                                PnlMensagem.getInstance().showMessage(pedido.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                                    }
                                });

                            } else {
                                PnlMensagem.getInstance().showMessage("Seu pedido foi cancelado!", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlCardapio.getInstance());
                                    }
                                });
                            }
                        }
                    }
                });
            }

            SharedPreferences prefs = getSharedPreferences(
                    "appdelivery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("ultimoPedido", 0);
            editor.apply();

            PnlTelaEnviandoPedido.processando = false;
            stopSelf();

        } else if (pedidoFalhaPagamento) {

            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        PnlTelaEnviandoPedido.processando = false;
                        PnlTelaEnviandoPedido.acabouDePedir = false;

                        // Same structure as the cancellation branch, with payment-failure texts;
                        // here too the notification is posted only when the app is open.
                        if (pedido.getFornecedor() != null && pedido.getFornecedor().getNome() != null) {
                            PnlMensagem.getInstance().showMessage("O pagamento com cartão de crédito não foi aprovado.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PnlMensagem.getInstance().close();
                                    LayoutUtils.showScreen(PnlCardapio.getInstance());
                                }
                            });

                        } else {
                            exibirNotificacao("Pagamento não aprovado", "", 1);

                            if (pedido.getMensagem() != null && !pedido.getMensagem().isEmpty()) {
                                PnlMensagem.getInstance().showMessage(pedido.getMensagem(), PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                                    }
                                });

                            } else {
                                PnlMensagem.getInstance().showMessage("O pagamento do cartão de crédito não foi aprovado", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PnlMensagem.getInstance().close();
                                        LayoutUtils.showScreen(PnlCardapio.getInstance());
                                    }
                                });
                            }
                        }
                    }
                });
            }

            SharedPreferences prefs = getSharedPreferences(
                    "appdelivery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("ultimoPedido", 0);
            editor.apply();
            
            PnlTelaEnviandoPedido.processando = false;
            stopSelf();

        } else {
            // The expired branch posts its notification whether or not the app is open, unlike the
            // cancellation and payment-failure branches.
            exibirNotificacao("Nenhum Funcionário atendeu sua solicitação.", "Tente novamente mais tarde", 1);
            if (appAberto) {
                ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                    public void run() {
                        PnlMensagem.getInstance().showMessage("Nenhum Funcionário atendeu sua solicitação.\nEntre em contato com um responsável pelo estabelecimento.", PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PnlMensagem.getInstance().close();
                                LayoutUtils.showScreen(PnlTelaRealizarPedidoDelivery.getInstance());
                            }
                        });
                    }
                });

            }

            SharedPreferences prefs = getSharedPreferences(
                    "appdelivery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("ultimoPedido", 0);
            editor.apply();

            PnlTelaEnviandoPedido.processando = false;
            stopSelf();

        }
    }

    /**
     * Fetches the full order, sets its status to 2 and posts the update. On a failed fetch or
     * update it waits 3 s and restarts from the fetch, repeating until the update succeeds.
     */
    public void confirmarVisualizacao(Pedido pedido) {
        // Shared by both requests as their error handler. It sleeps 3 s on whichever thread runs
        // the error callback, then restarts from the fetch.
        final Runnable repetir = new Runnable() {
            public void run() {

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(PnlTelaEnviandoPedido.class.getName()).log(Level.SEVERE, null, ex);
                }

                confirmarVisualizacao(pedido);
            }
        };
        // A local task separate from the polling field, so the isExecutou guard in verificarPedido
        // never sees it.
        HttpRequestTask httpRequestTask = HttpRequestTask.getInstance().makeHttpRequestTask(
                Pedido.class,
                Sistema.urlBaseWs + "cliente/ObterPedido/" + String.valueOf(pedido.getId()), "Falha ao enviar pedido!", false);
        httpRequestTask.onPostExecute(new Runnable() {
            public void run() {
                Pedido retorno = (Pedido) httpRequestTask.getRetorno();
                // Status 2 is one of the values verificarPedido maps to accepted.
                retorno.setStatus(2);
                // The fetched order, now carrying status 2, is passed as the AtualizarStatusPedido
                // payload.
                final HttpRequestTask task = HttpRequestTask.getInstance().makeHttpRequestTask(Pedido.class, Sistema.urlBaseWs + "cliente/AtualizarStatusPedido", retorno, "Falha ao enviar pedido!", false);
                task.onPostExecute(new Runnable() {
                    public void run() {
                       

                        if (appAberto) {
                             ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The acceptance notification is skipped when the menu's
                                        // establishment id is 8.
                                        if(PnlCardapio.getInstance().estabelecimento.getId() != 8  ){
                                            exibirNotificacao("Pedido aceito!", "Agora é so relaxar e aguardar", 0);
                                        }
                                        
                                        // The panel receives the order returned by the update,
                                        // then the service stops.
                                        PnlTelaEnviandoPedido.getInstance().pedidoAceitoDistribuidor((Pedido)task.getRetorno());
                                        stopSelf();
                                    }
                                });
                            
                        } else{
                            exibirNotificacao("Pedido aceito!", "Agora é so relaxar e aguardar", 0);
                             PnlTelaEnviandoPedido.processando = false;
                             stopSelf();
                        }
                        // Runs in both branches after the stop has been requested; apply writes
                        // asynchronously.
                        SharedPreferences prefs = getSharedPreferences(
                                "appdelivery", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("ultimoPedido", 0);
                        editor.apply();
                       
                    }
                });
                task.onError(repetir);
                task.execute();
            }
        });
        httpRequestTask.onError(repetir);

        httpRequestTask.execute();
    }
    
    
       @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
