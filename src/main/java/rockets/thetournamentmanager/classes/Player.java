/*
 * Holds one tournament participant and carries it between screens as a Parcelable, alone or in
 * lists of intent extras. The fields are written and read in one fixed order. Activo is kept as an
 * int and read back as a boolean, Position orders the queue, and Victorias only grows through
 * addVictoria.
 */
package rockets.thetournamentmanager.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Participante de un torneo: numero, nombre, si sigue activo, su posicion en la cola y las
 * victorias contadas por el torneo.
 */
public class Player implements Parcelable
{
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>()
    {
        public Player createFromParcel(Parcel in)
        {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size)
        {
            return new Player[size];
        }
    };

    private Integer Numero;
    private String  Nombre;
    /**
     * Kept as an int so it parcels with writeInt; getActivo treats any non-zero value as active.
     */
    private int     Activo;
    /**
     * PositionPlayerComparator sorts ascending on it, lowest position first.
     */
    private int     Position;
    /**
     * PlayerVictoriesComparator sorts descending on it, most wins first.
     */
    private int     Victorias;

    public Player()
    {
    }

    /**
     * Activo, Position and Victorias start at 0, so a new player reads as inactive until
     * setActivo.
     */
    public Player(int p_numero, String p_nombre)
    {
        this.Numero = p_numero;
        this.Nombre = p_nombre;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public Player(Parcel source)
    {
        this.Numero = source.readInt();
        this.Nombre = source.readString();
        this.Activo = source.readInt();
        this.Position = source.readInt();
        this.Victorias = source.readInt();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must stay Numero, Nombre, Activo, Position, Victorias; changing it on one
        // side only shifts every later field on read.
        dest.writeInt(this.Numero);
        dest.writeString(this.Nombre);
        dest.writeInt(this.Activo);
        dest.writeInt(this.Position);
        dest.writeInt(this.Victorias);
    }

    public Integer getNumero() { return Numero; }

    public void setNumero(Integer numero) { Numero = numero; }

    public String getNombre() { return Nombre; }

    public void setNombre(String nombre) { Nombre = nombre; }

    public boolean getActivo() { return Activo != 0; }

    public void setActivo(int activo) { Activo = activo; }

    public int getPosition() { return Position; }

    public void setPosition(int position) { Position = position; }

    public int getVictorias() { return Victorias; }

    public void addVictoria() { Victorias++; }
}
