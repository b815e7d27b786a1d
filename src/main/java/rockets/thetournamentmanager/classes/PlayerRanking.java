/*
 * Accumulates one player's league record (played, won, drawn, lost, scored and conceded) and
 * derives points from it; instances can travel through an Android Parcel.
 */
package rockets.thetournamentmanager.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerRanking implements Parcelable
{
    /*
        "PlayerRanking" corresponde al modelo compuesto por los diferentes datos
            necesarios para realizar la clasificacion de los jugadores
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        // The Parcel framework calls this to rebuild an instance through the Parcel constructor.
        public PlayerRanking createFromParcel(Parcel in)
        {
            return new PlayerRanking(in);
        }

        @Override
        public PlayerRanking[] newArray(int size)
        {
            return new PlayerRanking[size];
        }
    };

    /**
     * Boxed, but writeToParcel unboxes it with writeInt, so it must be set before parcelling; the
     * no-argument constructor leaves it null.
     */
    private Integer   Numero;
    private String    Nombre;
    private int       Position;
    private int       Jugados;
    private int       Ganados;
    private int       Empatados;
    private int       Perdidos;
    private int       Marcados;
    private int       Encajados;

    public PlayerRanking()
    {
    }

    /**
     * Copies only the number and name; every counter and Position start at 0.
     */
    public PlayerRanking(Player player)
    {
        this.Numero = player.getNumero();
        this.Nombre = player.getNombre();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    public PlayerRanking(Parcel source)
    {
        this.Numero = source.readInt();
        this.Nombre = source.readString();
        this.Position = source.readInt();
        this.Jugados = source.readInt();
        this.Ganados = source.readInt();
        this.Empatados = source.readInt();
        this.Perdidos = source.readInt();
        this.Marcados = source.readInt();
        this.Encajados = source.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.Numero);
        dest.writeString(this.Nombre);
        dest.writeInt(this.Position);
        dest.writeInt(this.Jugados);
        dest.writeInt(this.Ganados);
        dest.writeInt(this.Empatados);
        dest.writeInt(this.Perdidos);
        dest.writeInt(this.Marcados);
        dest.writeInt(this.Encajados);
    }

    ///////////// SETTERS Y GETTERS ////////////


    public Integer getNumero()
    {
        return Numero;
    }

    public void setNumero(Integer numero)
    {
        Numero = numero;
    }

    public String getNombre()
    {
        return Nombre;
    }

    public void setNombre(String nombre)
    {
        Nombre = nombre;
    }

    public int getPosition()
    {
        return Position;
    }

    public void setPosition(int position)
    {
        this.Position = position;
    }

    /**
     * Three points per win and one per draw, with losses adding nothing; for example, 4 won and 2
     * drawn give 14.
     */
    public int getPuntos()
    {

        return ((this.Ganados * 3) + this.Empatados);
    }

    public int getJugados()
    {
        return Jugados;
    }

    /**
     * Each add method adds a delta to the current value instead of replacing it, so a negative
     * argument undoes an earlier addition.
     */
    public void addJugados(int jugados)
    {
        Jugados += jugados;
    }

    public int getGanados()
    {
        return Ganados;
    }

    public void addGanados(int ganados)
    {
        Ganados += ganados;
    }

    public int getEmpatados() { return Empatados; }

    public void addEmpatados(int empatados) { Empatados += empatados; }

    public int getPerdidos()
    {
        return Perdidos;
    }

    public void addPerdidos(int perdidos)
    {
        Perdidos += perdidos;
    }

    public int getMarcados()
    {
        return Marcados;
    }

    public void addMarcados(int marcados)
    {
        Marcados += marcados;
    }

    public int getEncajados()
    {
        return Encajados;
    }

    public void addEncajados(int encajados)
    {
        Encajados += encajados;
    }
}
