/*
 * Gson model for one retro game entry. It maps the nome, categoria, capa and rom_url JSON keys to
 * strings that stay null when missing.
 */
package com.lanvefen;

import com.google.gson.annotations.SerializedName;

public final class RetroGame {
    @SerializedName("nome")
    private String nome;
    @SerializedName("categoria")
    private String categoria;
    @SerializedName("capa")
    private String capa;
    @SerializedName("rom_url")
    private String romUrl;

    public String getNome() {
        return nome;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCapa() {
        return capa;
    }

    public String getRomUrl() {
        return romUrl;
    }
}
